package tanks.material.paint.stub

import alternativa.engine3d.materials.Material

/**
 * Stands in for a mesh material while the 3DS parser only knows the texture file names; it draws
 * nothing and is replaced once the textures are loaded.
 */
class StubMaterial : Material() {
    var diffuseMapURL: String? = null
    var opacityMapURL: String? = null
}

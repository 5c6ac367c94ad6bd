package alternativa.engine3d.primitives

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh

/**
 * Box mesh. Geometry have default surface.
 */
class Box(
    sizeX: Float,
    sizeY: Float,
    sizeZ: Float,
    material: Material? = null
) : Mesh(BoxBuilder.createSurface(sizeX, sizeY, sizeZ)) {

    init {
        // A null material leaves the surfaces' default material.
        material?.let { this.material = it }
    }
}

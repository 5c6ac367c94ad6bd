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
        // setMaterial is never called when material is null.
        material?.let { setMaterial(it) }
    }
}

/*
 * Cube mesh whose faces exist only for the materials passed in. The builder creates a named
 * surface for each non-null side, and init then binds each material by that same name. Rendering
 * bypasses the default path and queues every material entry into the SkyBox stage.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh

open class SkyBox(size: Float,
                  left: Material? = null,
                  right: Material? = null,
                  back: Material? = null,
                  front: Material? = null,
                  bottom: Material? = null,
                  top: Material? = null,
) :
    Mesh(SkyBoxBuilder.createSurfaces(size, left, right, back, front, bottom, top)) {

    /**
     * These names match the captions SkyBoxBuilder gives each surface.
     */
    init {
        if (front != null) {
            setMaterialBySurfaceName("front", front)
        }
        if (back != null) {
            setMaterialBySurfaceName("back", back)
        }
        if (left != null) {
            setMaterialBySurfaceName("left", left)
        }
        if (right != null) {
            setMaterialBySurfaceName("right", right)
        }
        if (top != null) {
            setMaterialBySurfaceName("top", top)
        }
        if (bottom != null) {
            setMaterialBySurfaceName("bottom", bottom)
        }
    }

    /**
     * Every entry is queued each frame, whatever the camera.
     */
    override fun render(camera: Camera3D, renderer: Renderer) {
        val entries: List<MaterialEntry> = materialEntries
        var i = 0
        val size = entries.size
        while (i < size) {
            val entry = entries[i]
            renderer.addMaterialEntry(Renderer.Stage.SkyBox, entry)
            i++
        }
    }
}

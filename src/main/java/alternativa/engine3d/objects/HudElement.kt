/*
 * Screen-space overlay object with a rectangle that defaults to a 1×1 square at the origin. On the
 * first render the subclass builds its material entry, which is cached and queued again on each
 * later render.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial

abstract class HudElement<out T : HudMaterial> @JvmOverloads constructor(renderStage: Renderer.Stage = Renderer.Stage.GuiControls) : Object3D(), HudRect {

    private var materialEntry: HudMaterialEntry<T>? = null
    var useNormalizedCoordinates: Boolean = false
    override var x: Float = 0f
    override var y: Float = 0f
    override var width: Float = 1f
    override var height: Float = 1f

    init {
        this.renderStage = renderStage
    }

    final override fun render(camera: Camera3D, renderer: Renderer) {
        materialEntry = materialEntry ?: createMaterialEntry()

        // Nothing is queued while renderStage is null, though the entry is still created.
        renderStage?.let { renderer.addMaterialEntry(it, materialEntry!!) }
    }

    protected abstract fun createMaterialEntry(): HudMaterialEntry<T>
}

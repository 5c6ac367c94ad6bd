package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial

class HudMaterialEntry<out T : HudMaterial>(obj: Object3D,
                                            private val hudMaterial: T,
                                            private val drawCall: T.(renderer: Renderer) -> Unit) : MaterialEntry(obj) {

    /**
     * Camera and the base vertex and index buffers are ignored; drawing is left entirely to
     * drawCall, run on the stored material.
     */
    override fun draw(renderer: Renderer, camera: Camera3D) = drawCall(hudMaterial, renderer)
}

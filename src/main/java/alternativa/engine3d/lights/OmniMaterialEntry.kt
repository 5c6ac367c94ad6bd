/*
 * Adapts a light's draw logic to the renderer's MaterialEntry interface. It stores a material and
 * a callback, and when the renderer calls draw it passes renderer and camera through along with
 * that material.
 */
package alternativa.engine3d.lights

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.MaterialEntry

internal class OmniMaterialEntry(
    object3D: Object3D,
    private val omniLightMaterial: OmniLightMaterial,
    private val drawCall: (material: OmniLightMaterial, renderer: Renderer, camera: Camera3D) -> Unit
) : MaterialEntry(object3D) {
    override fun draw(renderer: Renderer, camera: Camera3D) {
        // Everything this entry draws comes from the callback; the entry itself holds no draw
        // state.
        drawCall(omniLightMaterial, renderer, camera)
    }
}

/*
 * A HUD rectangle that copies its bounds and pressed state onto one TexturedRect. Every setter
 * stores its value and then reruns updateVisual. updateVisual swaps between the up and down
 * textures and enlarges the visual by downStateScale while pressed. The down texture defaults to
 * the up texture, so without a separate texture only the size changes on press.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.HudRect
import alternativa.engine3d.objects.TexturedRect
import alternativa.engine3d.objects.centerX
import alternativa.engine3d.objects.centerY
import alternativa.utils.resources.textures.GLTexture

class SimpleHudButton(
        private val upStateTexture: GLTexture,
        private val downStateTexture: GLTexture = upStateTexture,
        private val downStateScale: Float = 1.1f
) : HudRect {

    var isDown: Boolean = false
        set(value) {
            field = value
            updateVisual()
        }

    val visual: TexturedRect = TexturedRect(upStateTexture, 0.5f, 0.5f)

    override var x: Float = 0.0f
        set(value) {
            field = value
            updateVisual()
        }
    override var y: Float = 0.0f
        set(value) {
            field = value
            updateVisual()
        }
    override var width: Float = 1.0f
        set(value) {
            field = value
            updateVisual()
        }
    override var height: Float = 1.0f
        set(value) {
            field = value
            updateVisual()
        }

    /**
     * The visual is placed at the button's center, so the press scale grows it evenly on each
     * side. For example, with the default 1.1 a 100 × 40 button is drawn 110 × 44 while down.
     */
    private fun updateVisual() {
        visual.texture = if (isDown) downStateTexture else upStateTexture
        val extraScale = if (isDown) downStateScale else 1.0f

        visual.x = this.centerX
        visual.y = this.centerY
        visual.width = width * extraScale
        visual.height = height * extraScale
    }
}

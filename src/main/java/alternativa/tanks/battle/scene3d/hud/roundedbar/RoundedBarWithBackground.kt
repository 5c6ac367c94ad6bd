/*
 * Stacks two RoundedBar layers with the same sections count and orientation, one from the cell
 * texture and one from the background texture, and forwards x and progress to them.
 */
package alternativa.tanks.battle.scene3d.hud.roundedbar

import alternativa.engine3d.core.Object3DContainer
import alternativa.utils.resources.textures.GLTexture

class RoundedBarWithBackground(cellTexture: GLTexture, backgroundTexture: GLTexture, sectionsCount: Int, orientation: RoundedBar.Orientation) : Object3DContainer() {
    private val foreground = RoundedBar(cellTexture, sectionsCount, orientation)
    private val background = RoundedBar(backgroundTexture, sectionsCount, orientation)
    /**
     * Only the foreground receives progress, as its to value; nothing here changes the
     * background's to.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            foreground.to = value
        }

    override var x: Float = 0f
        set(value) {
            field = value
            foreground.x = value
            background.x = value
        }

    init {
        addChild(background)
        addChild(foreground)
    }
}

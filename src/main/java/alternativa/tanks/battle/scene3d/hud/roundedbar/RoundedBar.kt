/*
 * HUD control on the GuiControls stage that shows a curved, sectioned bar. Its mutable from and to
 * are fractions that the material turns into whole section counts, and uScale passes through
 * unchanged. On each draw, the material entry forwards these with the element's x and alpha to
 * RoundedBarMaterial.draw.
 */
package alternativa.tanks.battle.scene3d.hud.roundedbar

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.HudElement
import alternativa.engine3d.objects.HudMaterialEntry
import alternativa.utils.resources.textures.GLTexture

class RoundedBar(
    private val cellTexture: GLTexture,
    private val sectionsCount: Int,
    private val orientation: Orientation
) : HudElement<RoundedBarMaterial>(Renderer.Stage.GuiControls) {

    var from = 0f
    var to = 1f
    var uScale = 1f

    enum class Orientation {
        LEFT, RIGHT
    }

    override fun createMaterialEntry()
            = HudMaterialEntry(this, RoundedBarMaterial(cellTexture, sectionsCount, orientation)) { renderer ->
        draw(x, from, to, renderer, alpha, uScale)
    }

}

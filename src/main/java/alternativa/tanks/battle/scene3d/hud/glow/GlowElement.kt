/*
 * HUD element that draws a soft round glow in one fixed color. It creates a GlowMaterial for its
 * material entry, whose draw callback passes the element's current x, y, width and height along
 * with that color.
 */
package alternativa.tanks.battle.scene3d.hud.glow

import alternativa.engine3d.objects.HudElement
import alternativa.engine3d.objects.HudMaterialEntry

class GlowElement(val color: Int) : HudElement<GlowMaterial>() {

    override fun createMaterialEntry() = HudMaterialEntry(this, GlowMaterial()) { renderer ->
        draw(renderer, x, y, width, height, color)
    }

}

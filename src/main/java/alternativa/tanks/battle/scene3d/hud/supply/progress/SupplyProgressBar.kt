/*
 * HUD bar element whose material entry, on each render, draws a fill up to progress in a fixed
 * 0xRRGGBB color at the element's position and size.
 */
package alternativa.tanks.battle.scene3d.hud.supply.progress

import alternativa.engine3d.objects.HudElement
import alternativa.engine3d.objects.HudMaterialEntry

class SupplyProgressBar(val color: Int) : HudElement<SupplyProgressMaterial>() {
    var progress = 0.0f

    override fun createMaterialEntry(): HudMaterialEntry<SupplyProgressMaterial> {
        val material = SupplyProgressMaterial()
        return HudMaterialEntry(this, material) { renderer ->
            material.draw(renderer, x, y, width, height, progress, color)
        }
    }
}

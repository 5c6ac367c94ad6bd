/*
 * HUD element whose material entry draws the supply background on each render, using the element's
 * position, size and cooldownProgress as they stand at that moment.
 */
package alternativa.tanks.battle.scene3d.hud.supply

import alternativa.engine3d.objects.HudElement
import alternativa.engine3d.objects.HudMaterialEntry

class SupplyBackgroundElement : HudElement<SupplyMaterial>() {
    /**
     * Read inside the render lambda, so a new value shows on the next frame.
     */
    var cooldownProgress = 0.0f

    override fun createMaterialEntry(): HudMaterialEntry<SupplyMaterial> {
        val material = SupplyMaterial()
        return HudMaterialEntry(this, material) { renderer ->
            draw(renderer, x, y, width, height, cooldownProgress)
        }
    }
}

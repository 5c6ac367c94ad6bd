/*
 * Draws the ring of charge cells. It holds the progress angle set by UltimateHudElement, and its
 * material entry's callback passes position, size, progress and both cell textures on each draw.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.engine3d.objects.HudElement
import alternativa.engine3d.objects.HudMaterialEntry
import alternativa.utils.resources.textures.GLTexture

class UltimateProgressBar(private val emptyCells: GLTexture, private val chargedCells: GLTexture) : HudElement<UltimateProgressMaterial>() {
    var progress = 0f

    override fun createMaterialEntry(): HudMaterialEntry<UltimateProgressMaterial> {
        return HudMaterialEntry(this, UltimateProgressMaterial()) { renderer ->
            draw(x, y, width, height, renderer, progress, emptyCells, chargedCells)
        }
    }
}

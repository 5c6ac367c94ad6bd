/*
 * Keeps the segmented progress bar inset by border on every side of its layout rectangle,
 * repositioning and resizing it on each layout update.
 */
package alternativa.tanks.battle.objects.tank.hud.hpbar

import alternativa.engine3d.objects.setPosition
import alternativa.engine3d.objects.setSize
import alternativa.tanks.battle.input.HudElementParamsListener
import alternativa.tanks.battle.scene3d.hud.segmentedprogressbar.SegmentedProgressBar
import alternativa.tanks.services.hud.params.HudRectParams

class HealthBar(val visual: SegmentedProgressBar, private val border: Float, params: HudRectParams) : HudElementParamsListener<HudRectParams>(params) {
    override fun onLayoutUpdate() {
        visual.setPosition(params.x + border, params.y + border)
        // Border is removed from both sides: width 200 with border 4 gives a bar 192 wide starting
        // at x plus 4.
        visual.setSize(params.width - 2f * border, params.height - 2f * border)
    }
}

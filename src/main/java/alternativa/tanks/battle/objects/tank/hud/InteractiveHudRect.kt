/*
 * Keeps a HUD visual and its input rectangle in step with layout parameters: each layout update
 * from the base listener resets both from the current params.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.HudRect
import alternativa.engine3d.objects.setRectPositionAndSize
import alternativa.tanks.battle.input.HudElementParamsListener
import alternativa.tanks.input.InputRect
import alternativa.tanks.services.hud.params.HudRectParams

open class InteractiveHudRect<V: HudRect>(val visualElement: V, val inputRect: InputRect, params: HudRectParams) : HudElementParamsListener<HudRectParams>(params) {

    override fun onLayoutUpdate() {

        // The visual is placed by position and size, and the input rect by its four edges, both
        // read from params.
        visualElement.setRectPositionAndSize(params.x, params.y, params.width, params.height)
        inputRect.setRect(params.left, params.top, params.right, params.bottom)
    }
}

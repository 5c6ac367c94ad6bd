/*
 * Keeps an input rectangle in step with HUD rectangle params, copying all four edges on every
 * layout update.
 */
package alternativa.tanks.battle.input

import alternativa.tanks.input.InputRect
import alternativa.tanks.services.hud.params.HudRectParams

class InputRectWithLayoutParams(val rect: InputRect, params: HudRectParams) : HudElementParamsListener<HudRectParams>(params) {
    override fun onLayoutUpdate() {
        rect.setRect(params.left, params.top, params.right, params.bottom)
    }
}

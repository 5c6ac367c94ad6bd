/*
 * Base for listeners of HUD layout params; watchParams subscribes, then calls onLayoutUpdate so
 * current values apply immediately.
 */
package alternativa.tanks.battle.input

import alternativa.tanks.services.hud.HudElementsParams

abstract class HudElementParamsListener<T : HudElementsParams>(protected val params: T) : HudElementsParams.LayoutListener {

    fun watchParams() {
        params.subscribe(this)
        onLayoutUpdate()
    }

    fun unwatchParams() {
        params.unsubscribe(this)
    }
}

/*
 * Ties a joystick dispatcher to HUD joystick params and to pointer input. Each layout update sets
 * the joystick rect to the square that bounds its circle. enableInput and disableInput register or
 * drop the joystick at the given zIndex.
 */
package alternativa.tanks.battle.input

import alternativa.tanks.input.JoystickDispatcher
import alternativa.tanks.input.PointerInput
import alternativa.tanks.services.hud.params.JoystickParams

class JoystickWithLayoutParams(
        val joystick: JoystickDispatcher,
        private val pointerInput: PointerInput,
        params: JoystickParams,
        private val zIndex: Int = 0
) : HudElementParamsListener<JoystickParams>(params) {

    override fun onLayoutUpdate() {
        // Example: position (100, 200) with radius 50 gives left 50, top 150, right 150, bottom
        // 250.
        val left = params.joystickPosition.x - params.joystickRadius
        val right = params.joystickPosition.x + params.joystickRadius
        val top = params.joystickPosition.y - params.joystickRadius
        val bottom = params.joystickPosition.y + params.joystickRadius
        joystick.rect.set(left, top, right, bottom)
    }

    fun enableInput() {
        pointerInput.add(joystick, zIndex)
    }

    fun disableInput() {
        pointerInput.remove(joystick)
    }
}

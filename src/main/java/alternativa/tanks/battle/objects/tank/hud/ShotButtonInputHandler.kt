/*
 * Tracks whether the shot key is held, and each activate or deactivate pushes the matching pressed
 * or released state for its device key into Input.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.input.DeviceKeyId
import alternativa.tanks.input.Input

class ShotButtonInputHandler(
        private val input: Input,
        private val deviceKey: DeviceKeyId
) {

    var isActive = false
        private set

    fun activate() {
        isActive = true
        input.setKeyState(deviceKey, true)
    }

    fun deactivate() {
        isActive = false
        input.setKeyState(deviceKey, false)
    }

}

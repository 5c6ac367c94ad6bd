/*
 * Turns a press on the shot button into key-down and key-up, plus a drag of an optional device
 * pointer measured from the press point. activate must come first, because it stores the start
 * point that update and deactivate measure from. The offsets are rotated before they are reported.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.input.DeviceKeyId
import alternativa.tanks.input.DevicePointerId
import alternativa.tanks.input.Input
import kotlin.math.sqrt

class ManualShotButtonInputHandler(
    private val input: Input,
    private val deviceKey: DeviceKeyId,
    private val devicePointerId: DevicePointerId?
) {

    private companion object {
        private val K = 1.0F / sqrt(2.0F)
    }

    private var active: Boolean = false

    private var startX: Float = 0.0F
    private var startY: Float = 0.0F

    fun isActive() = active

    fun activate(x: Float, y: Float) {
        active = true
        startX = x
        startY = y

        input.setKeyState(deviceKey, true)
        // On press the pointer offset is zero.
        devicePointerId?.also {
            input.setPointerState(it, 0.0F, 0.0F, true)
        }
    }

    fun update(x: Float, y: Float) {
        setPointerState(x, y, true)
    }

    /**
     * The key is released before the final pointer state is sent.
     */
    fun deactivate(x: Float, y: Float) {
        active = false

        input.setKeyState(deviceKey, false)

        setPointerState(x, y, false)
    }

    private fun setPointerState(rawX: Float, rawY: Float, isActive: Boolean) {
        devicePointerId?.also {
            val dx = rawX - startX
            val dy = rawY - startY
            // Rotates the offset by 45 degrees without changing its length. For example, dx=10,
            // dy=0 gives about (7.07, 7.07), and dx=0, dy=10 gives about (-7.07, 7.07).
            input.setPointerState(it, K * (dx - dy), K * (dx + dy), isActive)
        }
    }

}

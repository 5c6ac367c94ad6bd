package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.input.DeviceKeyId
import alternativa.tanks.input.DevicePointerId
import alternativa.tanks.input.Input
import kotlin.math.sqrt

/**
 * Utility class to handle inputs on different devices simultaneously.
 *
 * While [activated][activate], the handler holds [deviceKey] pressed and
 * translates motions relative to the start point into states of [devicePointerId].
 *
 * @property input default input target.
 * @property deviceKey device key which is pressed while this handler is active.
 * @property devicePointerId device pointer to be used as the right input target, or `null` if none.
 *
 * @constructor creates a new instance of the handler.
 * @param input default input target.
 * @param deviceKey device key which is pressed while this handler is active.
 * @param devicePointerId device pointer to be used as the right input target, or `null` if none.
 */
class DoubleTapInputHandler(private val input: Input,
                            private val deviceKey: DeviceKeyId,
                            private val devicePointerId: DevicePointerId?) {

    private var isActive = false

    /**
     * The start point is set only by activate; update or deactivate called before any activate
     * measure from (0, 0).
     */
    private var startX = 0f
    private var startY = 0f

    /**
     * @return `true` if the handler is activated, i.e. the default input moves the right pointer,
     * otherwise `false`.
     */
    fun isActive() = isActive

    /**
     * Activates the handler.
     *
     * @param x screen X coordinate from which you start motions.
     * @param y screen Y coordinate from which you start motions.
     */
    fun activate(x: Float, y: Float) {
        isActive = true
        startX = x
        startY = y
        input.setKeyState(deviceKey, true)
        devicePointerId?.let {
            // The pointer is pressed at (0, 0), the same offset that setPointerState gives for the
            // activation point itself.
            input.setPointerState(it, 0f, 0f, true)
        }
    }

    /**
     * Updates right pointer position on a default input.
     *
     * @param x current default input X coordinate on the screen.
     * @param y current default input Y coordinate on the screen.
     */
    fun update(x: Float, y: Float) {
        setPointerState(x, y, true)
    }

    /**
     * Deactivates the handler.
     *
     * @param x screen X coordinate from where you release the input.
     * @param y screen Y coordinate from where you release the input.
     */
    fun deactivate(x: Float, y: Float) {
        isActive = false
        // The key is released before the pointer's last state is sent.
        input.setKeyState(deviceKey, false)
        // The pointer is released at its final rotated offset rather than at the origin.
        setPointerState(x, y, false)
    }

    private fun setPointerState(rawX: Float, rawY: Float, isActive: Boolean) {
        devicePointerId?.let {
            // With K of about 0.7071, dx = 10 and dy = 0 give (7.07, 7.07), and dx = dy = 10 give
            // (0, 14.14). The length of the offset is kept.
            val dx = rawX - startX
            val dy = rawY - startY
            // Offset from the start point, rotated by 45 degrees
            input.setPointerState(it, K * (dx - dy), K * (dx + dy), isActive)
        }
    }

    companion object {
        private val K = (1 / sqrt(2f))
    }
}

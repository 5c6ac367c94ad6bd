/*
 * Turns one touch into joystick axis values. The pointer's offset from the centre of rect has its
 * y flipped so that up is positive, is rotated by -rotationAngle, and is then written to xAxis and
 * yAxis. Release writes zeros to both axes. With floatingJoystick set, the first touch only sends
 * its point to the view state, and later updates drive the axes.
 */
package alternativa.tanks.input

import alternativa.ServiceDelegate
import alternativa.math.mapValue

import android.graphics.PointF
import android.graphics.RectF

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleViewActions

class JoystickDispatcher(val input: Input,
                         val xAxis: DeviceAxisId? = null,
                         val yAxis: DeviceAxisId? = null,
                         val floatingJoystick: Boolean = false) : SinglePointerHandler() {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    /**
     * In radians, since it goes to kotlin.math sin and cos.
     */
    var rotationAngle = 0f
    var isPointerActive = false
        private set
    var lastPointerX = 0f
        private set
    var lastPointerY = 0f
        private set

    /**
     * activationRect decides which touches are accepted, while rect is the area the axis math
     * measures against.
     */
    val activationRect = RectF()
    val rect = RectF()

    fun setBothRects(left: Float, top: Float, right: Float, bottom: Float) {
        activationRect.set(left, top, right, bottom)
        rect.set(left, top, right, bottom)
    }

    override fun accept(pointerPosition: PointerPosition): Boolean {
        return activationRect.contains(pointerPosition)
    }

    override fun activate(pointerPosition: PointerPosition) {
        // A floating joystick only moves to the touch point here, and isPointerActive stays false
        // until the first update.
        if (floatingJoystick)
            gateway.dispatch(BattleViewActions.SetJoystickPosition(PointF(pointerPosition.x, pointerPosition.y)))
        else
            update(pointerPosition)
    }

    override fun update(pointerPosition: PointerPosition) {
        isPointerActive = true
        lastPointerX = pointerPosition.x
        lastPointerY = pointerPosition.y

        val e = rect
        // Half the diagonal: a 200 by 200 rect gives a size of about 141.4, which is the offset
        // passed to mapValue as the range ends.
        val size = hypot(e.width(), e.height()) * 0.5f
        var x = pointerPosition.x - e.centerX()
        // Screen y grows downward, so negating it makes a touch above the centre give a positive
        // y.
        var y = -(pointerPosition.y - e.centerY())

        // Rotates the offset by -rotationAngle. With an angle of 0, sin is 0 and cos is 1, so x
        // and y are unchanged.
        val sin = sin(-rotationAngle)
        val cos = cos(-rotationAngle)
        val newX = x * cos - y * sin
        val newY = x * sin + y * cos
        x = newX
        y = newY

        // For a 200 by 200 rect at the origin, a touch at (200, 100) gives an x of 100 and a y of
        // 0 here, passed with the range -141.4 to 141.4.
        xAxis?.also { input.setAxisValue(it, mapValue(x, -size, size, -1f, 1f)) }
        yAxis?.also { input.setAxisValue(it, mapValue(y, -size, size, -1f, 1f)) }
    }

    override fun deactivate(pointerPosition: PointerPosition) {
        isPointerActive = false
        // Zeros both axes so the control stops when the touch ends.
        xAxis?.also { input.setAxisValue(it, 0f) }
        yAxis?.also { input.setAxisValue(it, 0f) }
        if (floatingJoystick)
            gateway.dispatch(BattleViewActions.ResetJoystickPosition)
    }
}

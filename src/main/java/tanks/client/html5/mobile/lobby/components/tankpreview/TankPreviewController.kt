/*
 * Turns the tank preview once per display frame through Choreographer and passes the resulting
 * angle to CommonTankPreview.update. Touch calls collect a drag delta that the next frame applies.
 * On release, the drag's speed decays, and once it is nearly zero the preview speeds back up to a
 * slow automatic spin. Frames run only while updatesEnabled is true.
 */
package tanks.client.html5.mobile.lobby.components.tankpreview

import android.content.res.Resources
import android.graphics.PointF
import android.os.SystemClock
import android.view.Choreographer
import kotlin.math.abs
import kotlin.math.exp

class TankPreviewController(
    private val tankPreview: CommonTankPreview
) : Choreographer.FrameCallback {
    enum class PreviewState {
        IDLE_ROTATION, DECELERATION, MANUAL_ROTATION
    }

    var updatesEnabled = false
        set(value) {
            // Resetting lastTime keeps the first dt from spanning the paused time. The flag stops
            // a second callback from being queued when updates are switched off and on again
            // before the pending frame runs.
            if (field != value) {
                field = value
                if (value) {
                    lastTime = SystemClock.uptimeMillis()
                }
                if (value && !callbackHasBeenPosted) {
                    callbackHasBeenPosted = true
                    Choreographer.getInstance().postFrameCallback(this)
                }
            }
        }
    public var viewAngle = 0f
    private var lastTime = 0L
    private var manualAngleDelta = 0f
    private var angularSpeed = 0f
    private var state = PreviewState.IDLE_ROTATION
    private val lastTouch = PointF()
    private var callbackHasBeenPosted = false

    companion object {
        private const val ANGULAR_ACCELERATION = 0.08726646f
        private const val FREE_ROTATION_ANGULAR_SPEED = 0.08726646f
        private const val MAX_ANGULAR_SPEED = 35.0f
        private val density = Resources.getSystem().displayMetrics.densityDpi
        private const val radiansPerCm = 1.2566371f
    }


    /**
     * The callback is reposted only while updates are enabled, so disabling them ends the loop
     * after at most one more frame.
     */
    override fun doFrame(frameTimeNanos: Long) {
        callbackHasBeenPosted = false
        if (updatesEnabled) {
            callbackHasBeenPosted = true
            Choreographer.getInstance().postFrameCallback(this)
            val dt = getDeltaTime()
            when (state) {
                PreviewState.IDLE_ROTATION -> {
                    viewAngle += angularSpeed * dt
                    updateAngularSpeed(dt)
                }

                PreviewState.DECELERATION -> {
                    viewAngle += angularSpeed * dt
                    updateAngularSpeed(dt)
                }

                PreviewState.MANUAL_ROTATION -> {
                    viewAngle += manualAngleDelta
                    // The drag rate becomes the speed that DECELERATION carries on with: 0.05 rad
                    // over 0.016 s is about 3.1 rad/s, and faster rates are capped at 35.
                    angularSpeed = (manualAngleDelta / dt).coerceIn(-MAX_ANGULAR_SPEED, MAX_ANGULAR_SPEED)
                    manualAngleDelta = 0f
                }
            }

            tankPreview.update(viewAngle)
        }
    }

    fun startManualControl(touchX: Float, touchY: Float) {
        state = PreviewState.MANUAL_ROTATION
        manualAngleDelta = 0f
        lastTouch.set(touchX, touchY)
    }

    fun updateManualControl(touchX: Float, touchY: Float) {
        // Moving left gives a positive delta, and moves add up until a frame consumes them. For
        // example, at 160 dpi a dx of 160 px is 2.54 cm, which is about 3.19 rad.
        val dx = lastTouch.x - touchX
        lastTouch.set(touchX, touchY)
        // pixels to centimetres
        val dCs = dx * 2.54f / density
        manualAngleDelta += dCs * radiansPerCm
    }

    fun stopManualControl() {
        state = PreviewState.DECELERATION
    }

    private fun updateAngularSpeed(dt: Float) {
        when (state) {
            PreviewState.IDLE_ROTATION -> {
                if (angularSpeed < FREE_ROTATION_ANGULAR_SPEED) {
                    angularSpeed += ANGULAR_ACCELERATION * dt
                    if (angularSpeed > FREE_ROTATION_ANGULAR_SPEED) {
                        angularSpeed = FREE_ROTATION_ANGULAR_SPEED
                    }
                }
            }

            PreviewState.DECELERATION -> {
                // Speed falls by a factor of e per second: 2 rad/s is about 0.74 after one second.
                // At 0.02 or below it snaps to zero and the idle spin-up begins.
                if (abs(angularSpeed) > 0.02f) {
                    angularSpeed *= exp(-dt)
                } else {
                    angularSpeed = 0f
                    state = PreviewState.IDLE_ROTATION
                }
            }

            else -> {}
        }
    }

    private fun getDeltaTime(): Float {
        val currentTime = SystemClock.uptimeMillis()
        val dt = (currentTime - lastTime) / 1000f
        lastTime = currentTime
        return dt
    }
}

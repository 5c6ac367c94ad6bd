/*
 * Holds the joystick geometry: a centre point plus base and knob radii. All are zero until init's
 * posted block runs.
 */
package alternativa.tanks.services.hud.params

import alternativa.tanks.services.hud.HudElementsParams

import android.graphics.PointF

class JoystickParams : HudElementsParams() {
    var joystickRadius = 0F
        private set
    var knobRadius = 0F
        private set
    var joystickPosition = PointF()
        private set


    /**
     * The caller's PointF object is stored by reference. The assignment and the listener
     * notification happen inside the block given to spaceHandler.post.
     */
    fun init(joystickPosition: PointF, joystickRadius: Float, knobRadius: Float) {
        spaceHandler.post {
            this.joystickPosition = joystickPosition
            this.joystickRadius = joystickRadius
            this.knobRadius = knobRadius
            notifyLayoutListeners()
        }
    }
}

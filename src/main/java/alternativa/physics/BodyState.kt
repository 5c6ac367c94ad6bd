/*
 * Holds a body's position, orientation, linear and angular velocity. copy overwrites all four from
 * another state through init, and isValid is true only when every component is finite.
 */
package alternativa.physics

import alternativa.math.Quaternion
import alternativa.math.Vector3

class BodyState {
    var velocity: Vector3 = Vector3()
    var orientation: Quaternion = Quaternion()
    var angularVelocity: Vector3 = Vector3()
    var position: Vector3 = Vector3()


    fun copy(state: BodyState) {
        position.init(state.position)
        orientation.init(state.orientation)
        velocity.init(state.velocity)
        angularVelocity.init(state.angularVelocity)
    }

    val isValid: Boolean
        get() = velocity.isFinite
                && angularVelocity.isFinite
                && position.isFinite
                && orientation.isFinite()
}

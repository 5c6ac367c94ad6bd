/*
 * Position and orientation of a landing bonus. interpolate blends position linearly and slerps
 * orientation between two states, and copy copies a source's values into this state's own fields.
 */
package alternativa.tanks.bonuses

import alternativa.math.Quaternion
import alternativa.math.Vector3

internal class LandingState {
    val position = Vector3()

    val orientation = Quaternion()

    fun interpolate(a: LandingState, b: LandingState, t: Float) {
        position.interpolate(a.position, b.position, t)
        orientation.slerp(a.orientation, b.orientation, t)
    }

    fun copy(src: LandingState) {
        position.init(src.position)
        orientation.init(src.orientation)
    }

}

/*
 * Holds the forward and turn-left inputs of a tracked chassis as floats; both init overloads
 * overwrite the two fields in place.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

class TrackedChassisNormalizedControlState(
        var forward: Float = 0f,
        var turnLeft: Float = 0f
) {
    fun init(state: TrackedChassisNormalizedControlState) {
        init(state.forward, state.turnLeft)
    }

    fun init(forward: Float, turnLeft: Float) {
        this.forward = forward
        this.turnLeft = turnLeft
    }
}

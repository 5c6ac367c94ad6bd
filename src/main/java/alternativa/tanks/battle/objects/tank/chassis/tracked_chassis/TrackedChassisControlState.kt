/*
 * Holds a tracked chassis's drive input, copied field by field through init, and reports when
 * steering should be mirrored.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

data class TrackedChassisControlState(
    var moveForward: Int = 0,
    var turnLeftSpeed: Int = 0,
    var reverseBackTurn: Boolean = true
) {

    fun init(state: TrackedChassisControlState) = with (state) {
        this@TrackedChassisControlState.init(moveForward, turnLeftSpeed, reverseBackTurn)
    }

    fun init(moveForward: Int, turnLeftSpeed: Int, reverseBackTurn: Boolean = this.reverseBackTurn) {
        this.moveForward = moveForward
        this.turnLeftSpeed = turnLeftSpeed
        this.reverseBackTurn = reverseBackTurn
    }

    /**
     * True only when reversing (moveForward below zero) with reverseBackTurn set.
     */
    fun hasInvertedTurn(): Boolean {
        return reverseBackTurn && moveForward < 0
    }

}

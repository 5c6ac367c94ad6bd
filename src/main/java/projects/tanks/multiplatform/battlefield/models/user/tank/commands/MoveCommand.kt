/*
 * Holds one tank movement snapshot: a control byte, four vectors (orientation, angular velocity,
 * linear velocity, position) and a turn speed number. The empty constructor leaves all four
 * vectors unset, and reading any of them before assignment throws.
 */
package projects.tanks.multiplatform.battlefield.models.user.tank.commands

import alternativa.math.Vector3

class MoveCommand() {



    var control: Byte = 0

    lateinit var orientation: Vector3

    lateinit var angularVelocity: Vector3

    lateinit var linearVelocity: Vector3

    lateinit var position: Vector3

    var turnSpeedNumber: Byte = 0

    /**
     * Parameters come in alphabetical order rather than field order, so callers pass angular
     * velocity first, control second and position fifth.
     */
    constructor(
        angularVelocity: Vector3, control: Byte, linearVelocity: Vector3, orientation: Vector3,
        position: Vector3, turnSpeedNumber: Byte
    ) : this() {
        this.angularVelocity = angularVelocity
        this.control = control
        this.linearVelocity = linearVelocity
        this.orientation = orientation
        this.position = position
        this.turnSpeedNumber = turnSpeedNumber
    }

    /**
     * Reads every lateinit vector, so it throws on an instance whose vectors are not all set.
     */
    override fun toString(): String {
        var result = "MoveCommand ["
        result += "angularVelocity = " + angularVelocity + " "
        result += "control = " + control + " "
        result += "linearVelocity = " + linearVelocity + " "
        result += "orientation = " + orientation + " "
        result += "position = " + position + " "
        result += "turnSpeedNumber = " + turnSpeedNumber + " "
        result += "]"
        return result
    }
}

/*
 * Mutable holder for one turret state, built either empty and then filled field by field, or all
 * at once by the four-argument constructor.
 */
package projects.tanks.multiplatform.battlefield.models.user.tank.commands

class TurretStateCommand {

    var controlInput: Float = 0.toFloat()
    /**
     * Unset after the no-argument constructor; reading it first, including through toString,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var controlType: TurretControlType

    var direction: Float = 0.toFloat()
    var rotationSpeedNumber: Byte = 0

    constructor()

    constructor(controlInput: Float, controlType: TurretControlType, direction: Float, rotationSpeedNumber: Byte) {
        this.controlInput = controlInput
        this.controlType = controlType
        this.direction = direction
        this.rotationSpeedNumber = rotationSpeedNumber
    }


    override fun toString(): String {
        var result = "TurretStateCommand [";
        result += "controlInput = " + controlInput + " ";
        result += "controlType = " + controlType + " ";
        result += "direction = " + direction + " ";
        result += "rotationSpeedNumber = " + rotationSpeedNumber + " ";
        return result + "]";
    }
}

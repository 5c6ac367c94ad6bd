/*
 * Holds the ten Float movement parameters of a tracked chassis: speed limits, accelerations,
 * decelerations, damping and their turning counterparts. TrackedChassisModelBase registers a codec
 * for this class as its model constructor codec. Instances are either built empty and filled
 * through the mutable properties, or filled at once through the full constructor. toString lists
 * every field for logging.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked

class TrackedChassisCC {
    var acceleration: Float = 0f
    var damping: Float = 0f
    var deceleration: Float = 0f
    var maxSpeed: Float = 0f
    var reverseAcceleration: Float = 0f
    var sideAcceleration: Float = 0f
    var turnAcceleration: Float = 0f
    var turnDeceleration: Float = 0f
    var turnMaxSpeed: Float = 0f
    var turnReverseAcceleration: Float = 0f

    /**
     * Leaves every parameter at its 0f default, so callers must assign the fields they need
     * afterwards.
     */
    constructor() {
    }

    constructor(acceleration: Float, damping: Float, deceleration: Float, maxSpeed: Float, reverseAcceleration: Float, sideAcceleration: Float, turnAcceleration: Float, turnDeceleration: Float, turnMaxSpeed: Float, turnReverseAcceleration: Float) {
        this.acceleration = acceleration
        this.damping = damping
        this.deceleration = deceleration
        this.maxSpeed = maxSpeed
        this.reverseAcceleration = reverseAcceleration
        this.sideAcceleration = sideAcceleration
        this.turnAcceleration = turnAcceleration
        this.turnDeceleration = turnDeceleration
        this.turnMaxSpeed = turnMaxSpeed
        this.turnReverseAcceleration = turnReverseAcceleration
    }

    /**
     * Each field is followed by a space, so an all-zero instance prints as "TrackedChassisCC
     * [acceleration = 0.0 damping = 0.0 … turnReverseAcceleration = 0.0 ]", with a space before
     * the bracket.
     */
    override fun toString(): String {
        var str: String = "TrackedChassisCC [acceleration = " + this.acceleration + " "
        str = str + "damping = " + this.damping + " "
        str = str + "deceleration = " + this.deceleration + " "
        str = str + "maxSpeed = " + this.maxSpeed + " "
        str = str + "reverseAcceleration = " + this.reverseAcceleration + " "
        str = str + "sideAcceleration = " + this.sideAcceleration + " "
        str = str + "turnAcceleration = " + this.turnAcceleration + " "
        str = str + "turnDeceleration = " + this.turnDeceleration + " "
        str = str + "turnMaxSpeed = " + this.turnMaxSpeed + " "
        str = str + "turnReverseAcceleration = " + this.turnReverseAcceleration + " "
        return str + "]"
    }
}

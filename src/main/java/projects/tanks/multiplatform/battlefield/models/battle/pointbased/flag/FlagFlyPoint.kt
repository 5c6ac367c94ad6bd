/*
 * Records one sample of a flag's flight: a mode, a position, a four-part rotation and a time.
 * These samples make up the points list in ClientFlagFlyingData.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

import alternativa.math.Vector3

open class FlagFlyPoint {
    lateinit var mode: FlyingMode
    lateinit var position: Vector3
    /**
     * The four rotation_ fields are stored separately, each defaulting to 0.0 when the empty
     * constructor is used.
     */
    var rotation_w: Double = 0.0
    var rotation_x: Double = 0.0
    var rotation_y: Double = 0.0
    var rotation_z: Double = 0.0
    /**
     * An Int with no unit given in the code.
     */
    var time: Int = 0

    /**
     * Leaves mode and position unset, so toString throws until both are assigned.
     */
    constructor() {}

    constructor(mode: FlyingMode, position: Vector3, rotation_w: Double, rotation_x: Double, rotation_y: Double, rotation_z: Double, time: Int) {
        this.mode = mode
        this.position = position
        this.rotation_w = rotation_w
        this.rotation_x = rotation_x
        this.rotation_y = rotation_y
        this.rotation_z = rotation_z
        this.time = time
    }

    override fun toString(): String {
        var toReturn: String = "FlagFlyPoint ["
        toReturn += "mode = " + mode + " "
        toReturn += "position = " + position + " "
        toReturn += "rotation_w = " + rotation_w + " "
        toReturn += "rotation_x = " + rotation_x + " "
        toReturn += "rotation_y = " + rotation_y + " "
        toReturn += "rotation_z = " + rotation_z + " "
        toReturn += "time = " + time + " "
        toReturn += "]"
        return toReturn
    }
}

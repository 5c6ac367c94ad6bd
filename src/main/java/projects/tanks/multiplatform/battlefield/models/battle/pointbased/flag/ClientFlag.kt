/*
 * Holds one flag's snapshot: its id, position, state, carrier and flight data. It is filled either
 * all at once by the full constructor or field by field after the empty one.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

import alternativa.math.Vector3

open class ClientFlag {
    lateinit var fallingData: ClientFlagFlyingData
    /**
     * Defaults to 0 rather than null, but the full constructor accepts null.
     */
    var flagCarrierId: Long? = 0
    var flagId: Int = 0
    var flagPosition: Vector3? = null
    lateinit var state: FlagState

    /**
     * Leaves fallingData and state unset, so reading either, including through toString, throws
     * until both are assigned.
     */
    constructor() {}

    constructor(fallingData: ClientFlagFlyingData, flagCarrierId: Long?, flagId: Int, flagPosition: Vector3?, state: FlagState) {
        this.fallingData = fallingData
        this.flagCarrierId = flagCarrierId
        this.flagId = flagId
        this.flagPosition = flagPosition
        this.state = state
    }

    override fun toString(): String {
        var toReturn: String = "ClientFlag ["
        toReturn += "fallingData = " + fallingData + " "
        toReturn += "flagCarrierId = " + flagCarrierId + " "
        toReturn += "flagId = " + flagId + " "
        toReturn += "flagPosition = " + flagPosition + " "
        toReturn += "state = " + state + " "
        toReturn += "]"
        return toReturn
    }
}

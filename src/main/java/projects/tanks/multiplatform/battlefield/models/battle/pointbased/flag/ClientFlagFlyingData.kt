/*
 * Describes a flag's flight as a list of timed points plus a current time and a falling flag,
 * built empty or all at once.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag

open class ClientFlagFlyingData {
    var currentTime: Int = 0
    var falling: Boolean = false
    /**
     * Unset after the empty constructor, so toString throws until points is assigned.
     */
    lateinit var points: List<FlagFlyPoint>

    constructor() {}

    constructor(currentTime: Int, falling: Boolean, points: List<FlagFlyPoint>) {
        this.currentTime = currentTime
        this.falling = falling
        this.points = points
    }

    override fun toString(): String {
        var toReturn: String = "ClientFlagFlyingData ["
        toReturn += "currentTime = " + currentTime + " "
        toReturn += "falling = " + falling + " "
        toReturn += "points = " + points + " "
        toReturn += "]"
        return toReturn
    }
}

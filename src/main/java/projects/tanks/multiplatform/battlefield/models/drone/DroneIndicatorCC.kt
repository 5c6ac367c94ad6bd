/*
 * Constructor data for a drone indicator: battery amount, whether it can overheal, a ready flag, a
 * radius and a reload time in milliseconds. Each field is zero or false by default, and the second
 * constructor sets all five in the order they are declared.
 */
package projects.tanks.multiplatform.battlefield.models.drone

open class DroneIndicatorCC {

    var batteryAmount: Int = 0

    var canOverheal: Boolean = false

    var droneReady: Boolean = false

    var radius: Float = 0.toFloat()

    var timeToReloadMs: Int = 0

    constructor()

    constructor(batteryAmount: Int, canOverheal: Boolean, droneReady: Boolean, radius: Float, timeToReloadMs: Int) {
        this.batteryAmount = batteryAmount
        this.canOverheal = canOverheal
        this.droneReady = droneReady
        this.radius = radius
        this.timeToReloadMs = timeToReloadMs
    }

    /**
     * Each field is printed as name = value followed by a space, e.g. DroneIndicatorCC
     * [batteryAmount = 2 canOverheal = false droneReady = true radius = 0.0 timeToReloadMs = 0 ].
     */
    override fun toString(): String {
        val sb = StringBuilder();
        sb.append("DroneIndicatorCC [")
        sb.append("batteryAmount = " + batteryAmount + " ")
        sb.append("canOverheal = " + canOverheal + " ")
        sb.append("droneReady = " + droneReady + " ")
        sb.append("radius = " + radius + " ")
        sb.append("timeToReloadMs = " + timeToReloadMs + " ")
        sb.append("]")
        return sb.toString()
    }
}

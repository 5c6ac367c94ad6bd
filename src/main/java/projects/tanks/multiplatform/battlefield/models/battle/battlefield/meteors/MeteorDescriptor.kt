/*
 * Carries one meteor's data: a ground and an upper position as Vector3, plus two millisecond
 * timings, lifeTimeMs and timeToFlyMs. MeteorStormCC keeps a list of these in currentMeteors.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors

import alternativa.math.Vector3

open class MeteorDescriptor {
    lateinit var groundPosition: Vector3

    var lifeTimeMs: Int = 0

    var timeToFlyMs: Int = 0

    lateinit var upperPosition: Vector3

    /**
     * Leaves both positions unassigned; toString reads them, so it throws until both are set.
     */
    constructor() {
    }

    constructor(groundPosition: Vector3, lifeTimeMs: Int, timeToFlyMs: Int, upperPosition: Vector3) {
        this.groundPosition = groundPosition
        this.lifeTimeMs = lifeTimeMs
        this.timeToFlyMs = timeToFlyMs
        this.upperPosition = upperPosition
    }

    override fun toString(): String {
        return StringBuilder()
            .append("MeteorDescriptor [")
            .append("groundPosition = ")
            .append(groundPosition).append(" ")
            .append("lifeTimeMs = ")
            .append(lifeTimeMs).append(" ")
            .append("timeToFlyMs = ")
            .append(timeToFlyMs).append(" ")
            .append("upperPosition = ")
            .append(upperPosition).append(" ")
            .append("]")
            .toString()
    }
}

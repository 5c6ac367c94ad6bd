/*
 * Holds one candidate aim vector with its angle from the gun direction and its priority values.
 * bonusPriority defaults to zero, and toString lists all four.
 */
package alternativa.tanks.models.weapons.targeting.direction

import alternativa.math.Vector3

class TargetingDirection(direction: Vector3, angle: Float, maxPriority: Float, bonusPriority: Float = 0.toFloat()) {

    val direction = direction.clone()
    val angle: Float

    val maxPriority: Float
    val bonusPriority: Float

    init {
        this.angle = angle
        this.maxPriority = maxPriority
        this.bonusPriority = bonusPriority
    }

    override fun toString(): String {
        return "TargetingDirection[direction=$direction, angle=$angle, maxPriority=$maxPriority, bonus=$bonusPriority]"
    }
}

/*
 * Gives the subclasses a shared ricochet target score: nearer targets and smaller angles score
 * higher, and a target reached without bouncing gets a bonus of 2.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.battle.objects.tank.components.HealthComponent

open class BaseRicochetTargeEvaluator {

    companion object {

        private const val DISTANCE_WEIGHT = 0.65f

        fun getBasePriority(health : HealthComponent, ricochetCount: Int,
                            distanceToTarget: Float, shootingAngle: Float,
                            maxDistance: Float, maxAngle: Float): Float {
            if (health.health > 0f) {
                // Distance weighs 0.65 and angle 0.35. For example, half of maxDistance at angle 0
                // gives 1 - 0.325 = 0.675, or 2.675 with no ricochets. A target with no health
                // scores 0.
                return 1f - (DISTANCE_WEIGHT * distanceToTarget / maxDistance + (1f - DISTANCE_WEIGHT) * shootingAngle / maxAngle) +
                    if (ricochetCount == 0) 2f else 0f
            }
            return 0f
        }
    }

}

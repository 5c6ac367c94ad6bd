/*
 * Combines the per-target priorities from a TargetPriorityCalculator into one score for an aiming
 * direction, over either targeting sectors or ray hits, with piercingCoeff weighting the targets
 * behind the first.
 */
package alternativa.tanks.models.weapons.targeting.priority

import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.isStaticHit
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapons.targeting.direction.sector.TargetingSector
import alternativa.tanks.models.weapons.targeting.priority.targeting.TargetPriorityCalculator

class TargetingDirectionPriorityCalculator(
        private var targetPriorityCalculator: TargetPriorityCalculator,
        private var piercingCoeff: Float = 0f) {

    /**
     * Walks from the farthest sector to the nearest, scoring each as its own priority plus
     * piercingCoeff times the best score behind it, and keeps the highest; e.g. coefficient 0.5,
     * far 4, near 3 gives 4, then 3+2=5. An empty list returns 0.
     */
    fun getPriorityForSectors(angle: Float, sectorsOrderedByDistance: List<TargetingSector>,): Float {
        var maxPriority = 0f

        for (index in sectorsOrderedByDistance.lastIndex downTo 0) {
            val sector = sectorsOrderedByDistance[index]
            val priority = targetPriorityCalculator.getTargetPriority(sector.target, sector.distance, angle) + piercingCoeff * maxPriority

            if (priority > maxPriority) {
                maxPriority = priority
            }
        }

        return maxPriority
    }

    /**
     * Sums the hits in ray order with weights 1, piercingCoeff, piercingCoeff squared and so on;
     * e.g. coefficient 0.5 with scores 4 and 2 gives 5. With the default coefficient 0, only the
     * first hit counts.
     */
    fun getPriorityForRayHits(angle: Float, hits: List<RayHit>): Float {
        var sum = 0f
        var coeff = 1f

        for (i in 0 until hits.size) {
            sum += coeff * getPriorityForRayHit(angle, hits[i])
            coeff *= piercingCoeff
        }

        return sum
    }

    private fun getPriorityForRayHit(angle: Float, rayHit: RayHit): Float {
        // Static hits score 0; any other hit is scored by the hit body's tank, with the ray
        // parameter t as its distance.
        if (rayHit.isStaticHit) {
            return 0f
        }

        val body = rayHit.shape.body
        return targetPriorityCalculator.getTargetPriority(body.tank as BattleEntity, rayHit.t, angle)
    }
}

package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.entity.BattleEntity

/**
 * A higher value means a better target. The targeting system keeps a target only if its priority
 * is strictly above the best so far, which starts at 0.
 */
interface RicochetTargetEvaluator {

    /**
     * Returns a value that represents priority of specified target.
     *
     * @param target target
     * @param ricochetCount ricochet count
     * @param distanceToTarget ricochet distance
     * @param maxDistance maximum ricochet distance
     * @param shootingAngle shooting angle
     * @param maxAngle max shooting angle
     *
     * @return priority
     */
    fun getTargetPriority(
        target: BattleEntity, ricochetCount: Int, distanceToTarget: Float, maxDistance: Float, shootingAngle: Float,
        maxAngle: Float
    ): Float

}

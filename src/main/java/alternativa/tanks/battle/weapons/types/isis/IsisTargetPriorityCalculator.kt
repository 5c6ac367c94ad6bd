/*
 * Scores a candidate target for the Isis. The score adds a scaled-down common range-and-angle
 * score to an Isis-specific score. Targets with zero health score 0, and the current target gets a
 * fixed bonus.
 */
package alternativa.tanks.battle.weapons.types.isis

import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapon.shared.IsisTargetEvaluator
import alternativa.tanks.models.weapons.targeting.priority.targeting.TargetPriorityCalculator

class IsisTargetPriorityCalculator(
    maxRange: Float,
    private val targetingConeAngle: Float,
    private val commonTargetEvaluator: CommonTargetEvaluator,
    private val isisTargetEvaluator: IsisTargetEvaluator
) : TargetPriorityCalculator {
    companion object {
        private const val LOCK_RANGE_DELTA = 50f
        private const val CURRENT_TARGET_BONUS = 100f
        private const val COMMON_PRIORITY_WEIGHT = 1e-4f
    }

    /**
     * 50 units short of maxRange. For example, a maxRange of 1000 gives 950.
     */
    private val targetLockRange = maxRange - LOCK_RANGE_DELTA

    var currentTarget: BattleEntity? = null

    override fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float): Float {
        val healthComp = target.getComponent<HealthComponent>()
        if (healthComp.health == 0f) return 0f

        val commonPriority =
            commonTargetEvaluator.getTargetPriority(target, distance, angle, targetLockRange, targetingConeAngle)
        val isisPriority = isisTargetEvaluator.getTargetPriority(target)
        // The common score is divided by 10,000 before it is added. For example, a common score of
        // 500 adds only 0.05 to isisPriority.
        val priority = isisPriority + commonPriority * COMMON_PRIORITY_WEIGHT
        // currentTarget is set from outside. A match adds 100 over an otherwise equal candidate.
        return if (target == currentTarget) priority + CURRENT_TARGET_BONUS
        else priority
    }
}

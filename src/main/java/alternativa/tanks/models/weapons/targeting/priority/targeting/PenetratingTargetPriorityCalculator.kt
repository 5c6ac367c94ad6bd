/*
 * Ranks targets mostly by railgunTargetEvaluator.getHitEfficiency and adds the common evaluator's
 * priority only after scaling it down by COMMON_PRIORITY_WEIGHT.
 */
package alternativa.tanks.models.weapons.targeting.priority.targeting

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator

class PenetratingTargetPriorityCalculator(private val commonTargetEvaluator: CommonTargetEvaluator,
                                          private var railgunTargetEvaluator: RailgunTargetEvaluator,
                                          private var maxAngle: Float) : TargetPriorityCalculator {

    companion object {
        /**
         * Passed to the common evaluator as its full-damage distance, in place of a value from the
         * constructor.
         */
        private const val FULL_DAMAGE_DISTANCE = 10000f
        private const val COMMON_PRIORITY_WEIGHT = 0.000001f
    }

    override fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float): Float {
        // E.g. an efficiency of 1 and a common priority of 50 give 1 + 0.00005 = 1.00005.
        return (COMMON_PRIORITY_WEIGHT * commonTargetEvaluator.getTargetPriority(target, distance, angle, FULL_DAMAGE_DISTANCE, maxAngle)
                + railgunTargetEvaluator.getHitEfficiency(target))
    }
}

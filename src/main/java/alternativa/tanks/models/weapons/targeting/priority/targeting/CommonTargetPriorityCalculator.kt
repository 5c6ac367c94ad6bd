/*
 * Adapts CommonTargetEvaluator to TargetPriorityCalculator by passing the fullDamageDistance and
 * maxAngle fixed at construction along with every call, and returns the evaluator's value
 * unchanged.
 */
package alternativa.tanks.models.weapons.targeting.priority.targeting

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator

open class CommonTargetPriorityCalculator(private val fullDamageDistance: Float,
                                      private val maxAngle: Float,
                                      private val commonTargetEvaluator: CommonTargetEvaluator
) : TargetPriorityCalculator {

    override fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float): Float {
        return commonTargetEvaluator.getTargetPriority(target, distance, angle, fullDamageDistance, maxAngle)
    }
}

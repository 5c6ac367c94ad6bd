/*
 * Adds a fixed bonus to a target's priority when the target is the preferred target. Otherwise it
 * uses the common priority calculation unchanged.
 */
package alternativa.tanks.models.weapon.rocketlauncher.weapon.salvo

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapons.targeting.priority.targeting.CommonTargetPriorityCalculator

class RocketLauncherPriorityCalculator(
        fullDamageDistance: Float,
        maxAngle: Float,
        commonTargetEvaluator: CommonTargetEvaluator
) : CommonTargetPriorityCalculator(fullDamageDistance, maxAngle, commonTargetEvaluator) {
    /**
     * This is compared by equality with each candidate. While it is null, no candidate gets the
     * bonus.
     */
    var preferredTarget: BattleEntity? = null

    override fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float): Float {
        // For example, if the base priority of the preferred target is 100, the result is 100 +
        // 900 = 1000. Any other target keeps 100.
        return super.getTargetPriority(target, distance, angle) + calculateBonusForLastTarget(target)
    }

    /**
     * Метод для подсчета бонуса для приоритета текущей цели
     */
    private fun calculateBonusForLastTarget( tank: BattleEntity): Float {
        return if (tank == preferredTarget) CURRENT_TARGET_BONUS else 0.0f
    }

    companion object {
        private const val CURRENT_TARGET_BONUS = 900.0f
    }
}

/*
 * Ranks targets for common weapons in deathmatch, where any tank with positive health is a
 * candidate.
 */
package alternativa.tanks.models.battle.dm

import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import kotlin.math.abs

class DMCommonTargetEvaluator : CommonTargetEvaluator {
    override fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float, fullDamageDistance: Float, maxAngle: Float): Float {
        if (target.getComponent(HealthComponent::class).health > 0) {
            // Nearer and more central targets score higher. For example, distance 500 with full
            // damage at 1000 and angle 0.1 with max 0.2 give 1000 - (0.325 + 0.175) = 999.5. A
            // dead target returns 0 instead.
            return 1000f - (distance * 0.65f / fullDamageDistance + abs(angle) * 0.35000002f / maxAngle)
        }
        return 0f
    }
}

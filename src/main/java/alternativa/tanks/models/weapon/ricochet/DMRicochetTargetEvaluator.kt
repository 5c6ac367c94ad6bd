/*
 * Scores ricochet targets with no team or flag check. Every target gets the base distance and
 * angle score, so only a target without health scores 0.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.entity.BattleEntity

class DMRicochetTargetEvaluator : BaseRicochetTargeEvaluator(), RicochetTargetEvaluator {
    override fun getTargetPriority(target: BattleEntity, ricochetCount: Int, distanceToTarget: Float, maxDistance: Float, shootingAngle: Float, maxAngle: Float): Float {
        val health: HealthComponent = target.getComponent(HealthComponent::class)
        return getBasePriority(health, ricochetCount, distanceToTarget,
                shootingAngle, maxDistance, maxAngle)
    }
}

/*
 * Rates railgun hit efficiency in deathmatch as all or nothing: 1 for a target with positive
 * health, and 0 once its health is zero or below.
 */
package alternativa.tanks.models.battle.dm

import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator

class DMRailgunTargetEvaluator : RailgunTargetEvaluator {
    override fun getHitEfficiency(target: BattleEntity): Float {
        val health = target.getComponent(HealthComponent::class).health
        if (health <= 0) return 0f
        return 1f
    }
}

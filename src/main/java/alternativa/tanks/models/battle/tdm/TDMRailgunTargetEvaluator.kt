/*
 * Rates hit efficiency in team deathmatch as a flat 1 for living tanks outside the local team and
 * 0 for all others. Distance, angle and damage play no part in the rating.
 */
package alternativa.tanks.models.battle.tdm

import alternativa.tanks.battle.TeamDMTargetEvaluator
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class TDMRailgunTargetEvaluator : RailgunTargetEvaluator, TeamDMTargetEvaluator {
    /**
     * Stays NONE until setLocalTeamType runs. How NONE matches other teams is left to isSameTeam.
     */
    private var localTeamType: BattleTeam = BattleTeam.NONE

    override fun setLocalTeamType(teamType: BattleTeam) {
        localTeamType = teamType
    }

    override fun getHitEfficiency(target: BattleEntity): Float {
        val tank: TankComponent = target.getComponent(TankComponent::class)
        val health: HealthComponent = target.getComponent(HealthComponent::class)

        // Health is checked first, so a dead tank returns 0 before its team is looked at.
        if (health.health <= 0) return 0f
        if (tank.team.isSameTeam(localTeamType)) return 0f

        return 1f
    }
}

/*
 * Ranks targets for IsisTargetEvaluator in team deathmatch. Any tank outside the local team scores
 * 2, a teammate at full health scores 1, and a damaged teammate scores 3 to 8, with more added
 * when its temperature is away from zero.
 */
package alternativa.tanks.models.battle.tdm

import alternativa.tanks.battle.TeamDMTargetEvaluator
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.IsisTargetEvaluator
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class TDMIsisTargetEvaluator : IsisTargetEvaluator, TeamDMTargetEvaluator {
    private var localTeamType: BattleTeam = BattleTeam.NONE

    override fun setLocalTeamType(teamType: BattleTeam) {
        localTeamType = teamType
    }

    override fun getTargetPriority(target: BattleEntity): Float {
        val tankComponent: TankComponent = target.getComponent(TankComponent::class)

        if (tankComponent.team.isSameTeam(localTeamType)) {
            // ACCURACY is a dead zone: a temperature above it adds 5, one below its negative adds
            // 4, and one inside it adds 0.
            val freezingTemperatureTicks: Int =
                if (tankComponent.temperature > Companion.ACCURACY) 5 else if (tankComponent.temperature < -Companion.ACCURACY) 4 else 0
            val healthComponent: HealthComponent = target.getComponent(HealthComponent::class)

            // Health within ACCURACY of maxHealth counts as full. Example: a teammate at half
            // health with temperature 0.5 scores 3 + 5 = 8.
            return if (healthComponent.health > healthComponent.maxHealth - Companion.ACCURACY) 1f else 3f + freezingTemperatureTicks
        }

        // Health is not checked here, so dead enemies also score 2.
        return 2f
    }

    companion object {
        private const val ACCURACY = 0.0001f
    }
}

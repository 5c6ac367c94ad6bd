/*
 * Scores aiming candidates in team deathmatch. A living tank outside the local team scores just
 * under 1000, lowered by its distance and angle, while dead tanks and teammates score 0.
 */
package alternativa.tanks.models.battle.tdm

import alternativa.tanks.battle.TeamDMTargetEvaluator
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class TDMCommonTargetEvaluator : CommonTargetEvaluator, TeamDMTargetEvaluator {
    /**
     * Stays NONE until setLocalTeamType is called. Every team comparison uses this value.
     */
    private var localTeamType: BattleTeam = BattleTeam.NONE

    override fun setLocalTeamType(teamType: BattleTeam) {
        localTeamType = teamType
    }

    override fun getTargetPriority(
        target: BattleEntity,
        distance: Float,
        angle: Float,
        fullDamageDistance: Float,
        maxAngle: Float
    ): Float {
        val tank: TankComponent = target.getComponent(TankComponent::class)
        val health: HealthComponent = target.getComponent(HealthComponent::class)

        // Distance has weight 0.65 and angle 0.35, each divided by its limit. Example: distance
        // equal to fullDamageDistance and an angle of half maxAngle give 1000 - (0.65 + 0.175) =
        // 999.175, far above the 0 for excluded tanks.
        return if (health.health > 0 && !tank.team.isSameTeam(localTeamType)
        ) 1000f - (0.65f * distance / fullDamageDistance + 0.35000002f * kotlin.math.abs(angle) / maxAngle) else 0f
    }
}

/*
 * Ranks ricochet targets in team battles. A tank on the local team gets priority zero. Any other
 * tank is scored by the shared base priority, using its health, ricochet count, distance and
 * shooting angle. setLocalTeamType should be called first, because teamType starts as
 * BattleTeam.NONE.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.battle.TeamDMTargetEvaluator
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.entity.BattleEntity
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class TDMRicochetTargetEvaluator : BaseRicochetTargeEvaluator(), RicochetTargetEvaluator, TeamDMTargetEvaluator {
    private var teamType = BattleTeam.NONE

    override fun setLocalTeamType(teamType: BattleTeam) {
        this.teamType = teamType
    }

    override fun getTargetPriority(target: BattleEntity,
                                   ricochetCount: Int,
                                   distanceToTarget: Float,
                                   maxDistance: Float,
                                   shootingAngle: Float,
                                   maxAngle: Float): Float =
            if (target.getComponent(TankComponent::class).team.isSameTeam(teamType)) {
                // Teammates score 0 whatever their distance, angle or ricochet count.
                0f
            } else {
                // Here shootingAngle is passed before maxDistance, which is a different order from
                // this method's own parameters.
                BaseRicochetTargeEvaluator.getBasePriority(
                        target.getComponent(HealthComponent::class),
                        ricochetCount,
                        distanceToTarget,
                        shootingAngle,
                        maxDistance,
                        maxAngle)
            }
}

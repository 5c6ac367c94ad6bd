/*
 * Scores ricochet targets in team modes with flags. Targets on the local team score 0; others get
 * the base distance and angle score, plus 3 when they carry a flag. Scores only reflect the team
 * and carriers after setLocalTeamType and setFlagCarrier have been called. Carrier tracking is
 * delegated to a FlagTargetEvaluator.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.battle.TeamDMTargetEvaluator
import alternativa.tanks.battle.CTFTargetEvaluator
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.FlagTargetEvaluator
import alternativa.tanks.models.battle.flag.CommonFlag
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CTFRicochetTargetEvaluator : BaseRicochetTargeEvaluator(), RicochetTargetEvaluator, TeamDMTargetEvaluator, CTFTargetEvaluator {

    companion object {
        private const val FLAG_CARRIER_PRIORITY = 3
    }

    /**
     * This starts as NONE until setLocalTeamType is called, and the team test in getTargetPriority
     * compares against it.
     */
    private var teamType = BattleTeam.NONE
    private var flagTargetEvaluator = FlagTargetEvaluator()

    override fun setLocalTeamType(teamType: BattleTeam) {
        this.teamType = teamType
    }

    override fun setFlagCarrier(flag: CommonFlag, carrier: BattleEntity?) {
        flagTargetEvaluator.setFlagCarrier(flag, carrier)
    }

    override fun getTargetPriority(target: BattleEntity, ricochetCount: Int, distanceToTarget: Float, maxDistance: Float, shootingAngle: Float, maxAngle: Float): Float {
        if (!target.getComponent(TankComponent::class).team.isSameTeam(teamType)) {
            val health: HealthComponent = target.getComponent(HealthComponent::class)
            val basePriority = getBasePriority(health, ricochetCount, distanceToTarget,
                    shootingAngle, maxDistance, maxAngle)
            // For example, a base of 0.675 on an enemy carrying a flag becomes 3.675. That is
            // above the 3 a non-carrier reaches at zero distance and zero angle with no ricochet.
            return basePriority + if (flagTargetEvaluator.isCarrier(target)) FLAG_CARRIER_PRIORITY else 0
        }
        return 0f
    }
}

/*
 * Scores railgun targets in capture-the-flag. Dead tanks and tanks on the local team score 0, a
 * tank the flag evaluator records as a carrier scores 10, and any other tank scores 1.
 * setFlagCarrier keeps carrier tracking current, and setLocalTeamType should run before scoring,
 * since the team starts as NONE.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.CTFTargetEvaluator
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.FlagTargetEvaluator
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CTFRailgunTargetEvaluator : RailgunTargetEvaluator, CTFTargetEvaluator {

    private var localTeamType = BattleTeam.NONE
    private var flagTargetEvaluator: FlagTargetEvaluator = FlagTargetEvaluator()

    override fun setFlagCarrier(flag: CommonFlag, carrier: BattleEntity?) {
        flagTargetEvaluator.setFlagCarrier(flag, carrier)
    }

    /**
     * The checks run in order, so a dead or friendly flag carrier still scores 0. An enemy carrier
     * scores 10 against 1 for other enemies, which weights carriers tenfold.
     */
    override fun getHitEfficiency(target: BattleEntity): Float {
        val targetTankComponent = target.getComponent(TankComponent::class)
        val targetHealthComponent = target.getComponent(HealthComponent::class)
        return when {
            targetHealthComponent.health <= 0 -> 0.0F
            targetTankComponent.team.isSameTeam(localTeamType) -> 0.0F
            flagTargetEvaluator.isCarrier(target) -> 10.0F
            else -> 1.0F
        }
    }

    override fun setLocalTeamType(teamType: BattleTeam) {
        localTeamType = teamType
    }
}

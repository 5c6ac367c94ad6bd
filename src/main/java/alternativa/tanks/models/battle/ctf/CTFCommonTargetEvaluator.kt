/*
 * Scores tanks as weapon targets in capture-the-flag battles. Flag carriers are tracked by a
 * FlagTargetEvaluator that setFlagCarrier keeps current. The local team is stored by
 * setLocalTeamType and starts as NONE until that is called. getTargetPriority reads the target's
 * tank and health components together with this state to rank enemies by distance and angle.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.tanks.battle.CTFTargetEvaluator
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.FlagTargetEvaluator
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import kotlin.math.abs

class CTFCommonTargetEvaluator : CommonTargetEvaluator, CTFTargetEvaluator {
  companion object {
    private const val FLAG_CARRIER_PRIORITY_BONUS: Float = 5F
  }

  private var localTeamType = BattleTeam.NONE
  private val flagTargetEvaluator = FlagTargetEvaluator()

  override fun setFlagCarrier(flag: CommonFlag, carrier: BattleEntity?) {
    flagTargetEvaluator.setFlagCarrier(flag, carrier)
  }

  override fun setLocalTeamType(teamType: BattleTeam) {
    localTeamType = teamType
  }

  override fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float, fullDamageDistance: Float, maxAngle: Float): Float {
    val team = target.getComponent(TankComponent::class).team
    val health = target.getComponent(HealthComponent::class).health
    // Teammates and targets without positive health score 0. This includes NaN health, because NaN
    // > 0 is false.
    if (!(health > 0) || team.isSameTeam(localTeamType)) {
      return 0F
    }
    // Closer and more centered enemies rank higher; flag carriers get an extra bonus
    val bonus = if (flagTargetEvaluator.isCarrier(target)) FLAG_CARRIER_PRIORITY_BONUS else 0F
    // Distance is weighted 0.65 and the absolute angle 0.35, so left and right score the same. For
    // example, distance 50 with fullDamageDistance 100 and angle -0.2 with maxAngle 0.4 gives
    // 0.325 + 0.175 = 0.5 and a score of 999.5, or 1004.5 for a carrier.
    return 1000 - (distance * 0.65F / fullDamageDistance + abs(angle) * 0.35000002F / maxAngle) + bonus
  }
}

/*
 * Pushes each tank that a railgun shot hits: every TankHitMessage multiplies the base force by the
 * weakening coefficient once per earlier hit and sends it to the target tank as an
 * ApplyForceMessage. Both values come from init and are zero before it.
 */
package alternativa.tanks.battle.weapons.types.railgun.components

import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

/**
 * Applies the impact to the target tank of the hit. The impact loses it's strength when the shot hits multiple tanks.
 */
class RailgunHitImpactApplier: EntityComponent() {

  private var impactForce: Float = 0f
  private var weakeningCoeff : Float = 0f

  lateinit var gunParamsCalculator: GunParamsCalculator

  fun init(impactForce: Float, weakeningCoeff: Float) {
    this.impactForce = impactForce
    this.weakeningCoeff = weakeningCoeff
  }

  override fun initComponent() {
    gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)

    entity.on(TankHitMessage::class, 0, false) { applyImpact(it) }
  }

  private fun applyImpact(m: TankHitMessage) {
    val index = m.hitIndex

    // Example: weakeningCoeff 0.5 and hitIndex 2 give 0.25, so impactForce 1000 becomes 250;
    // hitIndex 0 keeps the full force.
    var forceCoeff = 1f
    for (i in 0 until index) {
      forceCoeff *= weakeningCoeff
    }

    (m.targetBody.tank as BattleEntity).send(ApplyForceMessage.get(m.hitPosition, m.hitDirection, forceCoeff * impactForce))
  }

}

/*
 * Pushes tanks that are hit: for each TankHitMessage it sends an ApplyForceMessage to the target
 * tank's entity, at the hit position and along the hit direction. The force is impactForce scaled
 * by distance weakening, so init must supply both before the first hit.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

class TargetHitImpactComponent : EntityComponent() {
    private lateinit var distanceWeakening: DistanceWeakening
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private var impactForce: Float = 0.toFloat()

    fun init(impactForce: Float, distanceWeakening: DistanceWeakening) {
        this.impactForce = impactForce
        this.distanceWeakening = distanceWeakening
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(TankHitMessage::class, 0, false, ::applyImpact)
    }

    private fun applyImpact(m: TankHitMessage) {
        // The message goes to the target tank's entity, not to this weapon's own entity.
        val entity = m.targetBody.tank as BattleEntity
        val trajectoryLength = m.trajectoryLength
        val impactCoeff = distanceWeakening.getImpactCoeff(trajectoryLength)
        // For example, impactForce 200 and a coefficient of 0.5 for that trajectory length give a
        // force of 100.
        entity.send(ApplyForceMessage.get(m.hitPosition, m.hitDirection, impactCoeff * impactForce))
    }
}

/*
 * Turns an aimed tank hit into a physical push on the target. When the entity receives an
 * AimedTankHitMessage, applyImpact takes the barrel origin from the GunParamsCalculator looked up
 * in initComponent and builds a unit vector from that origin to the hit position. It then blends
 * the force between the base impact and the aiming impact by the shot's energy, and sends an
 * ApplyForceMessage to the hit target. init must supply the base force and ShaftCC before any hit
 * arrives, because shaftCC is lateinit.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedTankHitMessage
import alternativa.tanks.entity.EntityComponent

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC

class ShaftAimedHitApplier : EntityComponent() {
    private var baseImpactForce: Float = 0.toFloat()
    lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var shaftCC: ShaftCC

    fun init(baseImpactForce: Float, shaftCC: ShaftCC) {
        this.baseImpactForce = baseImpactForce
        this.shaftCC = shaftCC
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(AimedTankHitMessage::class, 0, false, { this.applyImpact(it) })
    }

    private fun applyImpact(m: AimedTankHitMessage) {
        val target = m.target
        val barrelParams = gunParamsCalculator.getBarrelParams(0)

        hitDirection.x = m.hitPosition.x - barrelParams.barrelOrigin.x
        hitDirection.y = m.hitPosition.y - barrelParams.barrelOrigin.y
        hitDirection.z = m.hitPosition.z - barrelParams.barrelOrigin.z
        // This value is the squared length, not the length; the square root is taken only when it
        // is non-zero.
        val length = hitDirection.x * hitDirection.x + hitDirection.y * hitDirection.y + hitDirection.z * hitDirection.z
        // When the hit lies exactly on the barrel origin there is no direction, so the vector,
        // already all zeros, becomes (1, 0, 0).
        if (length == 0f) {
            hitDirection.x = 1f
        } else {
            val scale = 1f / Math.sqrt(length.toDouble()).toFloat()
            hitDirection.x *= scale
            hitDirection.y *= scale
            hitDirection.z *= scale
        }

        // Linear blend by the energy ratio: with base 100, aimingImpact 300 and hitEnergy at half
        // of maxEnergy, the force is 100 + 200 * 0.5 = 200. Zero energy gives the base force, and
        // full energy gives aimingImpact.
        val impactForce = baseImpactForce + (shaftCC.aimingImpact - baseImpactForce) * (m.hitEnergy / shaftCC.maxEnergy)
        target.send(ApplyForceMessage.get(m.hitPosition, hitDirection, impactForce))
    }

    companion object {

        /**
         * Scratch vector shared by every instance and overwritten on each hit.
         */
        private val hitDirection = Vector3()
    }
}

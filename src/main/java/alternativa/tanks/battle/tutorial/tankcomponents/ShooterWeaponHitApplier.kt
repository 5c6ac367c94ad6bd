/*
 * Turns this entity's weapon hits into ApplyHit messages sent to the struck tank. Damage is a
 * fixed base scaled by a multiplier that other messages can set, or reset to 1.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedTankHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

class ShooterWeaponHitApplier : EntityComponent() {
    private val baseDamage = 400f
    private var damageMultiplier = 1f

    override fun initComponent() {
        entity.on(TankHitMessage::class) { processTankHit(it) }
        entity.on(AimedTankHitMessage::class) { processAimedTankHit(it) }
        entity.on(SetDamageMultiplier::class) { damageMultiplier = it.multiplier }
        entity.on(ResetDamageMultiplier::class) { damageMultiplier = 1f }
    }

    private fun processTankHit(m: TankHitMessage) {
        val damage = baseDamage * damageMultiplier
        val tank = m.targetBody.tank as BattleEntity

        tank.send(ApplyHit(entity, damage))
    }

    private fun processAimedTankHit(m: AimedTankHitMessage) {
        // Aimed hits deal four times the plain damage. With a multiplier of 1.5 that is 4 * 400 *
        // 1.5 = 2400, against 400 * 1.5 = 600 for a plain hit.
        val damage = 4 * baseDamage * damageMultiplier

        m.target.send(ApplyHit(entity, damage))
    }
}

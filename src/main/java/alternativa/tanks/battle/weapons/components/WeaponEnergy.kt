/*
 * Keeps weapon energy without a per-frame update: it stores the energy left after the last change
 * and the time of the last shot, and getEnergy adds linear recharge since then, capped at
 * maxEnergy. Entity messages refill it on spawn or buff, spend energyPerShot per shot, deny shots
 * when energy is short, add energy and change the per-shot cost. A stun freezes both the reported
 * value and the recharge clock.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.weapons.messages.AddEnergyMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.ricochet.ReconfigureWeaponEnergySpendingMessage

class WeaponEnergy : EntityComponent() {

    var maxEnergy: Float = 0f
        private set
    private var energyPerShot: Float = 0f
    private var energyRechargePerSecond: Float = 0f

    /**
     * Initialised while maxEnergy is still 0, so it reads 0 until a SpawnMessage or buff refills
     * it.
     */
    private var lastKnownEnergy: Float = maxEnergy
    private var lastShotTime = 0

    // Используется во время заморозки
    private var stunned: Boolean = false
    private var stunEnergy = 0f

    fun init(maxEnergy: Float, energyPerShot: Float, energyRechargePerSecond: Float) {
        this.maxEnergy = maxEnergy
        this.energyPerShot = energyPerShot
        this.energyRechargePerSecond = energyRechargePerSecond
    }

    override fun initComponent() {
        entity.on(SpawnMessage::class, 0, false) {
            lastKnownEnergy = maxEnergy
        }

        entity.on(ShotMessage::class, 0, false) {
            val time = world.physicsTime
            // The recharged energy minus the cost becomes the new base, and the clock restarts, so
            // recharge counts from this shot.
            lastKnownEnergy = getEnergy(time) - energyPerShot
            lastShotTime = time
        }

        entity.on(IsShotAllowedMessage::class, 0, false) { m ->
            m.denyIf(getEnergy(m.time) < energyPerShot)
        }

        entity.on(AddEnergyMessage::class, 0, false) {
            // Added to the stored base rather than to the recharged value, and capped at
            // maxEnergy.
            lastKnownEnergy = minOf(lastKnownEnergy + it.energyDelta, maxEnergy)
        }

        entity.on(ReconfigureWeaponEnergySpendingMessage::class, 0, false) {
            energyPerShot = it.energyPerShoot
        }

        entity.on(WeaponBuffedMessage::class, 0, false) {
            lastKnownEnergy = maxEnergy
        }

        entity.on(EnableStunEffect::class, 0, false) {
            // Сохраняем текущее значение и останавливаем пополнение во время заморозки
            stunEnergy = getEnergy(world.physicsTime)
            stunned = true
        }

        entity.on(DisableStunEffect::class, 0, false) {
            // Восстанавливаем сохранённое значение и возобновляем пополнение с текущего момента
            lastKnownEnergy = stunEnergy
            // Restarting the clock here keeps the stunned interval from counting as recharge time.
            lastShotTime = world.physicsTime
            stunned = false
        }
    }


    fun getEnergy(time: Int): Float {
        if (stunned) return stunEnergy
        // Time is in milliseconds: 1500 ms at 100 per second gives 150, so a base of 200 with
        // maxEnergy 1000 returns 350.
        val recharged = (time - lastShotTime) * energyRechargePerSecond / 1000f
        return (lastKnownEnergy + recharged).coerceAtMost(maxEnergy)
    }
}

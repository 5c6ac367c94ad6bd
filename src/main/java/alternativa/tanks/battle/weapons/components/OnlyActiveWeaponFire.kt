/*
 * Stops the entity from shooting or firing while its weapon lifecycle is inactive or a stun is in
 * effect. The same check answers three permission queries: a single shot, starting continuous fire
 * and keeping continuous fire going. The stun state is tracked from the enable and disable stun
 * messages.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.stream.messages.IsStartFireAllowedMessage
import alternativa.tanks.battle.weapons.stream.messages.IsStillFireAllowedMessage
import alternativa.tanks.entity.EntityComponent

class OnlyActiveWeaponFire : EntityComponent() {

    private lateinit var weaponLifecycle: WeaponLifecycle
    /**
     * Starts false and changes only through the two stun handlers registered in initComponent.
     */
    private var isStunned = false

    override fun initComponent() {
        weaponLifecycle = entity.getComponent(WeaponLifecycle::class)

        entity.on(IsShotAllowedMessage::class, 0, false) { m -> m.denyIfNot(isActive()) }
        entity.on(IsStillFireAllowedMessage::class, 0, false) { m -> m.denyIfNot(isActive()) }
        entity.on(IsStartFireAllowedMessage::class, 0, false) { m -> m.denyIfNot(isActive()) }
        entity.on(EnableStunEffect::class, 0, false) { isStunned = true }
        entity.on(DisableStunEffect::class, 0, false) { isStunned = false }
    }

    /**
     * Both conditions must hold. An inactive lifecycle denies fire even without a stun, and a stun
     * denies it even while the lifecycle is active.
     */
    private fun isActive() = weaponLifecycle.active && !isStunned
}

/*
 * Turns each ShotMessage on its entity into a CreateDustMessage with the strength given to init;
 * if init has not run, the strength sent is 0.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.messages.CreateDustMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent

/**
 * Listens shot events and sends [CreateDustMessage].
 */
class ShotDustEffectComponent : EntityComponent() {
    private var strength = 0

    fun init(strength: Int) {
        this.strength = strength
    }

    override fun initComponent() {
        entity.on(ShotMessage::class, 0, false) {
            entity.send(CreateDustMessage.get(strength))
        }
    }
}

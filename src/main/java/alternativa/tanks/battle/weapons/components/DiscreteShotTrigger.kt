/*
 * Polls the WeaponTrigger on each fixed time step and sends ShootMessage while the trigger is
 * pulled and a shot is allowed. It ticks only between AddToBattleMessage and
 * RemoveFromBattleMessage. To get permission it sends a pooled IsShotAllowedMessage to the entity,
 * whose handlers may set the allowed flag before it is read.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShootMessage
import alternativa.tanks.entity.EntityComponent

class DiscreteShotTrigger : EntityComponent(), TickFunction {

    override val tickGroup = TickGroup.FIXED_TIME_STEP

    private lateinit var trigger: WeaponTrigger

    override fun initComponent() {
        trigger = entity.getComponent(WeaponTrigger::class)
        entity.on(AddToBattleMessage::class) { world.addTickFunction(this) }
        entity.on(RemoveFromBattleMessage::class) { world.removeTickFunction(this) }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // The && skips the permission query entirely while the trigger is released.
        if (trigger.isPulled && isShotAllowed(time)) {
            entity.send(ShootMessage)
        }
    }

    private fun isShotAllowed(time: Int): Boolean {
        val msg = IsShotAllowedMessage.get(time)
        entity.send(msg)
        return msg.allowed
    }

}

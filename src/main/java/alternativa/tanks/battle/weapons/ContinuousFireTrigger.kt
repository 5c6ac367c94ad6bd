/*
 * Turns a held weapon trigger into start and stop fire messages, checked on the fixed time step
 * while the entity is in battle. On each tick it asks permission, either to begin firing or to
 * keep firing. It sends StartFireMessage once, when firing begins, and StopFireMessage once, when
 * firing ends. A tank state other than ACTIVE also ends firing. The fireStarted flag keeps these
 * messages paired.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.stream.messages.IsStartFireAllowedMessage
import alternativa.tanks.battle.weapons.stream.messages.IsStillFireAllowedMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent

class ContinuousFireTrigger : EntityComponent(), TickFunction {

    override val tickGroup = TickGroup.FIXED_TIME_STEP

    private lateinit var weaponTrigger: WeaponTrigger
    /**
     * True between a sent StartFireMessage and its matching StopFireMessage.
     */
    private var fireStarted = false

    /**
     * These message objects are reused on every tick: calling one with the time prepares it, and
     * after the send its allowed flag carries the answer.
     */
    private val stillFireAllowedMessage = IsStillFireAllowedMessage()
    private val startFireAllowedMessage = IsStartFireAllowedMessage()

    override fun initComponent() {
        weaponTrigger = entity.getComponent(WeaponTrigger::class)

        // Ticking happens only between adding the entity to battle and removing it.
        entity.on(AddToBattleMessage::class) { world.addTickFunction(this) }
        entity.on(RemoveFromBattleMessage::class) { world.removeTickFunction(this) }
        entity.on(ClientTankStateMessage::class) { if (it.state != ClientTankState.ACTIVE) stop() }
    }

    /**
     * Does nothing when fire has not started, so repeated calls send at most one StopFireMessage.
     */
    private fun stop() {
        if (fireStarted) {
            entity.send(StopFireMessage)
            fireStarted = false
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (fireStarted) {
            entity.send(stillFireAllowedMessage(time))
            // Firing continues only while permission holds and the trigger is still pulled; losing
            // either one stops it on this tick.
            if (stillFireAllowedMessage.allowed && weaponTrigger.isPulled) return
            stop()
        } else if (weaponTrigger.isPulled) {
            entity.send(startFireAllowedMessage(time))
            // When permission is refused, the check repeats on every tick for as long as the
            // trigger stays pulled.
            if (startFireAllowedMessage.allowed) {
                entity.send(StartFireMessage)
                fireStarted = true
            }
        }
    }
}

/*
 * Turns stream-weapon listener calls into messages sent on the owning entity. Start and stop
 * become StartFireMessage and StopFireMessage, and target updates go out through one reused
 * TargetsUpdatedMessage. When the tank leaves the ACTIVE state, a started flag makes it stop fire
 * only if it is firing.
 */
package alternativa.tanks.models.weapons.stream

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.machinegun.components.TargetsUpdatedMessage
import alternativa.tanks.entity.EntityComponent

class RemoteStreamWeaponCommunication : EntityComponent(), StreamWeaponListener {
    /**
     * Set only by onStart and onStop; it keeps a state change from sending a stop while not
     * firing.
     */
    private var started: Boolean = false
    private val targetsUpdatedMessage: TargetsUpdatedMessage = TargetsUpdatedMessage()

    override fun initComponent() {
        entity.on(ClientTankStateMessage::class, 0, false) {
            if (it.state != ClientTankState.ACTIVE && started) {
                onStop()
            }
        }
    }

    override fun onStart() {
        entity.send(StartFireMessage)
        started = true
    }

    override fun onStop() {
        entity.send(StopFireMessage)
        started = false
    }

    /** Список удачных целей, направление выстрела.  */
    override fun onTargetsUpdated(direction: Vector3, targets: List<TargetHitPosition>) {
        // The same message object is filled and sent on each call, with no new message per update.
        entity.send(targetsUpdatedMessage.invoke(direction, targets))
    }
}

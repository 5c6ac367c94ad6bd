/*
 * Defers a remote tank's death until it is confirmed. handleTankDeath only stores the respawn
 * delay. handleDeathConfirmation later applies zero health, the DEAD state and the scheduled
 * despawn.
 */
package alternativa.tanks.models.tank.killhandlers

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.ScheduleDespawnMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.entity.BattleEntity

class RemoteTankDeathHandler(private val tank: BattleEntity) : TankDeathHandler, TankDeathConfirmationHandler {

    private var respawnDelay = 0

    override fun handleTankDeath(respawnDelay: Int) {
        this.respawnDelay = respawnDelay
    }

    override fun handleDeathConfirmation() {
        // A zero delay doubles as "nothing pending", so a confirmation with no prior death, or a
        // repeated confirmation, sends nothing.
        if (respawnDelay > 0) {
            tank.send(SetHealthMessage[0])
            tank.send(ClientTankStateMessage[ClientTankState.DEAD])
            tank.send(ScheduleDespawnMessage(respawnDelay))
            respawnDelay = 0
        }
    }

}

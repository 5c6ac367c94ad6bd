/*
 * Handles the local player's tank death. The client first sends a full state correction and
 * confirms the death through the tank model. It then zeroes health, marks the tank DEAD and
 * schedules its despawn.
 */
package alternativa.tanks.models.tank.killhandlers

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.ScheduleDespawnMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.ITankModel

class LocalTankDeathHandler(
    private val gameObject: IGameObject,
    private val tank: BattleEntity
) : TankDeathHandler {

    override fun handleTankDeath(respawnDelay: Int) {
        tank.send(FullStateCorrectionMessage)
        gameObject.adapt(ITankModel::class).sendDeathConfirmationCommand()
        tank.send(SetHealthMessage[0])
        tank.send(ClientTankStateMessage[ClientTankState.DEAD])
        // respawnDelay is passed on unchanged, so the despawn timing is left to the entity's
        // handlers.
        tank.send(ScheduleDespawnMessage(respawnDelay))
    }

}

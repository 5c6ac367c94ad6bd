/*
 * A message pairing a spawned tank entity with the SpawnMessage it received; LocalTankComponent
 * sends it to the game mode entity.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class LocalTankSpawnedMessage(
        val tank: BattleEntity,
        val message: SpawnMessage
) : EntityMessage

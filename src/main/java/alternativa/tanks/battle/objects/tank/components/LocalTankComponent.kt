/*
 * Relays every SpawnMessage this tank receives to the game mode entity. It wraps the tank and the
 * original spawn message in a LocalTankSpawnedMessage.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

class LocalTankComponent : EntityComponent() {

    private lateinit var gameModeEntity: BattleEntity

    override fun initComponent() {
        // The game mode entity is looked up once, at initialisation, and reused for every spawn.
        gameModeEntity = world.getGameModeEntity()
        
        entity.on(SpawnMessage::class) {
            gameModeEntity.send(LocalTankSpawnedMessage(entity, it))
        }
    }
}

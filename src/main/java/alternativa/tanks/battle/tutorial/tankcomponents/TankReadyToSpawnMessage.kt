/*
 * Message naming a tank entity that is ready to spawn.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class TankReadyToSpawnMessage(
        val tank: BattleEntity
) : EntityMessage

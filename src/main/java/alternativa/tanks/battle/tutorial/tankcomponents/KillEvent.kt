/*
 * Entity message naming the shooter and the target entity of a kill.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class KillEvent(
    val shooter: BattleEntity,
    val target: BattleEntity
) : EntityMessage

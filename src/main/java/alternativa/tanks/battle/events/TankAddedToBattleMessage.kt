/*
 * EntityMessage carrying the added tank's BattleEntity, fixed at construction.
 */
package alternativa.tanks.battle.events

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class TankAddedToBattleMessage(val tank: BattleEntity) : EntityMessage

/*
 * Entity message carrying the shooting entity and a damage amount.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class ApplyHit(val shooter: BattleEntity,  val damage: Float) : EntityMessage

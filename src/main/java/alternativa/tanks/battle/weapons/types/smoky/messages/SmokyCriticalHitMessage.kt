/*
 * Message that carries the BattleEntity targeted by a Smoky critical hit.
 */
package alternativa.tanks.battle.weapons.types.smoky.messages

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class SmokyCriticalHitMessage(val target: BattleEntity) : EntityMessage

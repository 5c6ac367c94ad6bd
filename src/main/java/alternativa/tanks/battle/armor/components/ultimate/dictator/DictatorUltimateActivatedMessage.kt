/*
 * Entity message carrying the tanks list for the Dictator ultimate activation.
 */
package alternativa.tanks.battle.armor.components.ultimate.dictator

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class DictatorUltimateActivatedMessage(val tanks: List<BattleEntity>) : EntityMessage

/*
 * An entity message whose only payload is a read-only reference to a list of battle entities.
 */
package alternativa.tanks.battle.armor.components.ultimate.terminator

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class JuggernautUltimateActivatedMessage(
        val tanks: List<BattleEntity>
) : EntityMessage

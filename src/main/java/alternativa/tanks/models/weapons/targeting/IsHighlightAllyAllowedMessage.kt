/*
 * Allow-query message carrying the ally entity in question; it is null until set.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.battle.weapons.messages.IsAllowedMessage
import alternativa.tanks.entity.BattleEntity

class IsHighlightAllyAllowedMessage : IsAllowedMessage() {
    var allyEntity: BattleEntity? = null
}

/*
 * Singleton message carrying a single `has` flag that is read back after the message is sent to an
 * entity.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.tanks.entity.EntityMessage

object HasAnyRocketsMessage : EntityMessage {
    var has = false
}

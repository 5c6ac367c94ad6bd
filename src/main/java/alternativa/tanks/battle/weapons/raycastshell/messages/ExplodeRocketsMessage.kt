/*
 * Stateless singleton entity message that carries no data, only its type.
 */
package alternativa.tanks.battle.weapons.raycastshell.messages

import alternativa.tanks.entity.EntityMessage

object ExplodeRocketsMessage : EntityMessage

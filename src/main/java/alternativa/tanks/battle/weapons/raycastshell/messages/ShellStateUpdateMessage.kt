/*
 * Stateless singleton entity message that carries no fields, only its type.
 */
package alternativa.tanks.battle.weapons.raycastshell.messages

import alternativa.tanks.entity.EntityMessage

object ShellStateUpdateMessage : EntityMessage

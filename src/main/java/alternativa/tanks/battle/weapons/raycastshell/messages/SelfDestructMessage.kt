/*
 * Stateless singleton entity message whose type alone is the signal.
 */
package alternativa.tanks.battle.weapons.raycastshell.messages

import alternativa.tanks.entity.EntityMessage

object SelfDestructMessage : EntityMessage

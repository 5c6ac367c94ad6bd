/*
 * Stateless EntityMessage singleton with no payload; all senders share one instance.
 */
package alternativa.tanks.battle.weapons.types.shaft.messages

import alternativa.tanks.entity.EntityMessage

object StartAimingMessage : EntityMessage

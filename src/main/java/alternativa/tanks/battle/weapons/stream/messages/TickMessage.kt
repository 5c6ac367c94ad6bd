/*
 * Singleton entity message with no payload, used as a tick signal.
 */
package alternativa.tanks.battle.weapons.stream.messages

import alternativa.tanks.entity.EntityMessage

object TickMessage : EntityMessage

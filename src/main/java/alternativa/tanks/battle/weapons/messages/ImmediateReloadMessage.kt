/*
 * A singleton entity message with no fields; all senders share this one object.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

object ImmediateReloadMessage: EntityMessage

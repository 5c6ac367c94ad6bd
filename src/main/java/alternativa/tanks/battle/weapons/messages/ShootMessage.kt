/*
 * A singleton entity message with no fields; it carries no shot parameters itself.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

object ShootMessage : EntityMessage

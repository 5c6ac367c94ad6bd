/*
 * Declares a data-free singleton entity message for railgun charging.
 */
package alternativa.tanks.battle.weapons.types.railgun.messages

import alternativa.tanks.entity.EntityMessage

object RailgunChargeMessage : EntityMessage

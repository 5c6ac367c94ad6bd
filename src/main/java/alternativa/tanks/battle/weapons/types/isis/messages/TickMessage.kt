package alternativa.tanks.battle.weapons.types.isis.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Time for tick event.
 */
object TickMessage : EntityMessage

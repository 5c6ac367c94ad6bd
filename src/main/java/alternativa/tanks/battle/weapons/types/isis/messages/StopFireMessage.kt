package alternativa.tanks.battle.weapons.types.isis.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Stopped fire.
 */
object StopFireMessage : EntityMessage

package alternativa.tanks.battle.weapons.types.shaft.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Hit to ground (or any other non-tank object) from aimed shot.
 */
object AimedMissMessage : EntityMessage

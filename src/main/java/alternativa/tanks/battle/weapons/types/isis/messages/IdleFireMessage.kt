package alternativa.tanks.battle.weapons.types.isis.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Started fire in idle state.
 */
object IdleFireMessage : EntityMessage

package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение о промахе.
 */
object MissMessage: EntityMessage

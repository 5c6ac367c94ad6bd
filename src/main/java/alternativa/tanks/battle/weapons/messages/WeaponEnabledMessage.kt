package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение значит, что оружие снова готово к выстрелу.
 */
object WeaponEnabledMessage: EntityMessage

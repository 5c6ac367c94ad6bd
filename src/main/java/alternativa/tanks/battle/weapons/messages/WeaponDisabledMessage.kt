package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение значит, что оружие отключено, т.е. нельзя выполнить выстрел.
 */
object WeaponDisabledMessage: EntityMessage

package alternativa.tanks.battle.weapons.components

import alternativa.tanks.entity.EntityMessage

/**
 * Singleton message with no payload, so every send shares one instance.
 */
object DisableWeaponMessage : EntityMessage

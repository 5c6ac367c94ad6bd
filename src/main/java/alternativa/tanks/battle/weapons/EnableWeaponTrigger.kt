/*
 * Message that re-enables the WeaponTrigger on the entity that receives it.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.entity.EntityMessage

object EnableWeaponTrigger : EntityMessage

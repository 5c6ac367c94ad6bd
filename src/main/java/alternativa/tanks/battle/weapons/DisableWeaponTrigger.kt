/*
 * Message that, once sent to an entity, makes its WeaponTrigger report no pull.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.entity.EntityMessage

object DisableWeaponTrigger : EntityMessage

/*
 * Carries a new discharge speed, in units per millisecond, to the battle entity.
 */
package alternativa.tanks.models.weapon.streamweapon

import alternativa.tanks.entity.EntityMessage

class ReconfigureStreamWeaponMessage(val dischargeSpeed: Float) : EntityMessage

/*
 * Entity message carrying a weapon's new full-damage and minimum-damage radii.
 */
package alternativa.tanks.models.weapon.weakening

import alternativa.tanks.entity.EntityMessage

class WeaponRangeReconfiguredMessage(val maxDamageRadius: Float, val minDamageRadius: Float) : EntityMessage

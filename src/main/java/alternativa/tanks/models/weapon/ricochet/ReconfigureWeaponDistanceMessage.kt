/*
 * A message carrying a new distance value for an entity's weapon.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.entity.EntityMessage

class ReconfigureWeaponDistanceMessage(val distance: Float) : EntityMessage

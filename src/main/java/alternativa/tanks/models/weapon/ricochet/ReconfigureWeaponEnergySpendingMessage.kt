/*
 * A message carrying a new energy cost per shot for the weapon.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.entity.EntityMessage

class ReconfigureWeaponEnergySpendingMessage(val energyPerShoot: Float) : EntityMessage

/*
 * Entity message asking the rocket launcher to reconfigure, buffed or not.
 */
package alternativa.tanks.models.weapon.rocketlauncher

import alternativa.tanks.entity.EntityMessage

class ReconfigureWeaponMessage(val buffedMode: Boolean) : EntityMessage

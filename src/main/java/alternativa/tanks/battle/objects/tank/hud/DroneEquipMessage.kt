/*
 * Entity message telling whether a drone is equipped or not.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage

class DroneEquipMessage(
        val isEquipped: Boolean
) : EntityMessage

/*
 * Entity message naming the supply type whose cooldown is to stop.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType

data class StopCooldownMessage(val supplyType: SupplyType) : EntityMessage

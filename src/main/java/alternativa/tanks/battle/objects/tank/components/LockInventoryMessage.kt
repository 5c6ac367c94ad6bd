/*
 * Entity message with an integer mask and an optional supply type that defaults to null.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType

class LockInventoryMessage(val mask: Int, val supplyType: SupplyType? = null) : EntityMessage

package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType

/**
 * Entity message releasing the inventory locks in mask, optionally for one supply type; supplyType
 * defaults to null.
 */
class UnlockInventoryMessage(val mask: Int, val supplyType: SupplyType? = null) : EntityMessage

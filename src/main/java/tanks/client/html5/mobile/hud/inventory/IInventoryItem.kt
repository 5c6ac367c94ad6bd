/*
 * Exposes which supply type an inventory item stands for.
 */
package tanks.client.html5.mobile.hud.inventory

import alternativa.tanks.models.inventory.SupplyType

interface IInventoryItem {
    val supplyType: SupplyType
}

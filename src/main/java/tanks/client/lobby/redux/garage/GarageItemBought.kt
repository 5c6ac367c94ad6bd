/*
 * Buys a garage item. It first passes a callback keyed by item id through
 * AddItemToOrderProcessing, then dispatches a coin or crystal purchase based on how the item is
 * sold. The callback applies the bought count, selects the item and removes same-group items from
 * sale. It also reapplies any previewed paint and mounts the item at once when its view category
 * has no mount delay.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.home.GaragePreviewActions
import tanks.client.lobby.redux.shop.ProcessPurchaseForCoin
import tanks.client.lobby.redux.shop.ProcessPurchaseForCrystal

data class GarageItemBought(val item: GarageItem,val count:Int, val expectedPrice: Int): Thunk<Unit>({ store ->
    store.dispatch(AddItemToOrderProcessing(item.id)
    {
        store.dispatch(GarageItemUserApply(item, count))
        store.dispatch(GarageSelectItem(item.id))
        // The filter also matches the bought item itself, since it shares the group.
        item.group?.let {group ->
            store.dispatch(RemoveFromSale(store.state.garage.items.items.filter { it.group == group }))
        }
        if (item.category == ItemCategoryEnum.PAINT) {
            val paint = store.state.garagePreview.paintPreview
            if (paint != null) store.dispatch(GaragePreviewActions.SetPaint(paint))
        }
        val delay = store.state.garage.categoryToDelayMountTime[item.viewCategory]
        // A missing delay counts as zero, and only mountable items are mounted.
        if ((delay ?: 0) <= 0 && item.mountable) {
            store.dispatch(GarageItemMounted(item, false))
        }
    })

    /**
     * When the item sells for neither currency, no purchase is dispatched.
     */
    if (item.isSellingForCoin) {
        store.dispatch(ProcessPurchaseForCoin(item, count, PurchaseSourceCategory.GARAGE))
    } else if (item.isSellingForCrystal) {
        store.dispatch(ProcessPurchaseForCrystal(item, count, PurchaseSourceCategory.GARAGE))
    }
})

/*
 * Thunk that applies a new count to one item id: an item missing from the depot is added from the
 * market listing, while an item already in the depot gets its count updated or the entry removed.
 */
package tanks.client.lobby.redux.garage

import kotlin.Unit
import tanks.client.lobby.redux.Thunk

data class GarageUpdateDepotItem(val itemId: Long, val count: Int) : Thunk<Unit>({ store ->
    val itemOnDepot = store.state.garage.itemsOnDepot.firstOrNull { it.id == itemId }
    val item = store.state.garage.items.getItemById(itemId)
    if (itemOnDepot == null) {
        val marketItem = store.state.garage.itemsOnMarket.firstOrNull { it.id == itemId }

        if (marketItem != null) {
            store.dispatch(GarageAddItemToDepot(marketItem.id, count))
        }

        val selectedItemId = store.state.garage.currentItemId
        // Switches the selection to the new id only when the currently selected item has the same
        // baseId.
        if (selectedItemId != null && store.state.garage.items.getItemById(selectedItemId).baseId == item.baseId) {
            store.dispatch(GarageSelectItem(itemId))
        }
    } else {
        if (count > 0) {
            store.dispatch(GarageUpdateItemCount(item, count))
        } else {
            store.dispatch(GarageRemoveItemFromDepot(itemOnDepot.copy(count = count)))
        }
    }
})

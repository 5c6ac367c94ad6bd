/*
 * Thunk that records a discount for a shop item, dispatching the category setup before
 * SetupDiscountItem.
 */
package tanks.client.lobby.redux.shop

import com.minofen.redux.Store
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.TOState

data class InitDiscountItem(val itemId: Long, val discountItem: DiscountItem) : Thunk<Unit>({ store: Store<TOState> ->
    val itemsState = store.state.shop.shopItems

    // Items hidden from their original category don't switch the discount category
    if (itemsState.featureItems[itemId]?.hiddenInOriginalCategory != true) {
        // Because the check above is `!= true`, an item with no feature entry counts as not
        // hidden. An unknown item id skips the category step, but the discount is still
        // dispatched.
        itemsState.items[itemId]?.let {
            store.dispatch(SetupDiscountCategoryByItem(it.categoryId))
        }
    }

    store.dispatch(SetupDiscountItem(itemId, discountItem))
})

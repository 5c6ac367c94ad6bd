/*
 * Thunk that picks the shop category to open and dispatches it. A category already selected is
 * kept. With none selected, it stays NO_CATEGORY if any shop item can be featured, and otherwise
 * falls back to CRYSTALS. It then selects that category in the shop and in the menu, and then
 * dispatches a payment check.
 */
package tanks.client.lobby.redux.shop

import com.minofen.redux.Store

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

class LoadingShop : Thunk<Unit>({ store: Store<TOState> ->
    store.apply {
        var sce = ShopCategoryEnum.NO_CATEGORY

        if (state.shop.shopCategories.selectedCategoryType == ShopCategoryEnum.NO_CATEGORY) {
            var found = false

            // An item counts unless it has a feature entry that is kept out of the featuring category
            if (state.shop.shopItems.items.isNotEmpty()) hasExpanded@ for (entry in state.shop.shopItems.items) {
                // An item with no feature entry counts at once, while an entry located outside
                // featuring is skipped.
                val item = state.shop.shopItems.featureItems[entry.key]
                if (item != null && item.locatedInFeaturingCategory.not()) continue@hasExpanded

                found = true
                break@hasExpanded
            }

            // This is also reached when there are no items, so an empty shop opens on CRYSTALS.
            if (found.not()) {
                sce = ShopCategoryEnum.CRYSTALS
            }
        } else {
            sce = state.shop.shopCategories.selectedCategoryType
        }

        dispatch(SelectCategory(sce))
        dispatch(SelectMenuCategory(sce))
        dispatch(CheckPayment())
    }

})

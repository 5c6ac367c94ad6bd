/*
 * Thunk that navigates to the garage page for a category, selects the item and then opens that
 * category's item-info screen.
 */
package tanks.client.lobby.redux.garage

import kotlin.Unit
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

data class GoToGarageAndSelectItem(val category: ItemViewCategoryEnum, val itemId: Long) : Thunk<Unit>({ store ->
    store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(category), false))
    store.dispatch(GarageSelectItem(itemId))

    /**
     * Only paint items also push the selected item's rarity into state.
     */
    if(category == ItemViewCategoryEnum.PAINT) {
        val item = store.state.garage.items.getItemById(itemId)
        store.dispatch(SetItemRarity(item.rarity))
    }
    /**
     * The item-info screen is opened only after the selection, and for paint the rarity, are
     * already in state.
     */
    store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemInfo(category), false))
})

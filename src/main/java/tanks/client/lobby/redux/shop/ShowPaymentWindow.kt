/*
 * Dispatches LoadShop with the selected category and the initial item ids held in shop state.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.Thunk

class ShowPaymentWindow : Thunk<Unit>({ store ->
    val shop = store.state.shop
    store.dispatch(LoadShop(shop.shopCategories.selectedCategoryType, shop.initShopItemId, shop.initGarageItemId))
})

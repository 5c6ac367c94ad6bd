/*
 * Thunk that opens a coin purchase: an affordable coin item is chosen for confirmation and gets a
 * card or regular dialog, otherwise a shortfall dialog.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory

import tanks.client.lobby.redux.Thunk

data class InitPurchaseForCoin(
    val shopItem: ShopItem,
    val amount: Int = 1, // если количественный товар - количество
    val sourceCategory: PurchaseSourceCategory
) : Thunk<Unit>({ store ->

    if (shopItem.isSellingForCoin) {
        // A balance equal to the price is enough, so 100 coins buy a 100-coin item.
        if (store.state.user.coins >= shopItem.price.toInt()) {
            store.dispatch(ChooseItemForPurchaseConfirmation(shopItem))

            if (store.state.shop.shopItems.shopCards[shopItem.id] !== null) {
                showCardConfirmationDialog(shopItem, store)
            } else {
                showConfirmationDialog(shopItem, amount, sourceCategory, store)
            }
        } else {
            showNotEnoughCoinDialog(store)
        }
    }
})

/*
 * Crystal counterpart of the coin purchase thunk: an affordable crystal item is chosen for
 * confirmation and gets a card or crystal dialog, otherwise a not-enough-crystals dialog.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory

import tanks.client.lobby.redux.Thunk

data class InitPurchaseForCrystal(
    val shopItem: ShopItem,
    val amount: Int,
    val sourceCategory: PurchaseSourceCategory
) : Thunk<Unit>({ store ->

    if (shopItem.isSellingForCrystal) {
        if (store.state.user.crystals >= shopItem.price.toInt()) {
            store.dispatch(ChooseItemForPurchaseConfirmation(shopItem))

            // Items with an entry in shopCards get the card dialog instead.
            if (store.state.shop.shopItems.shopCards[shopItem.id] !== null) {
                showCardConfirmationDialog(shopItem, store)
            } else {
                showCrystalConfirmationDialog(shopItem, amount, sourceCategory, store)
            }
        } else {
            showNotEnoughCrystalDialog(store)
        }
    }
})

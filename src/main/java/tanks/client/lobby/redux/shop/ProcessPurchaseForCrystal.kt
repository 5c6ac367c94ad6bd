/*
 * Runs a crystal purchase as a thunk when the product sells for crystal: it removes any one-time
 * entry for the id, dispatches PurchaseByCrystal, and clears the confirmation item and selection.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory

import tanks.client.lobby.redux.Thunk

data class ProcessPurchaseForCrystal(val product: Product, val amount: Int = 1, val sourceCategory: PurchaseSourceCategory) : Thunk<Unit>({
    if (product.isSellingForCrystal) {
        val oneTimePurchaseItems = it.state.shop.shopItems.oneTimePurchaseItems
        if (oneTimePurchaseItems.containsKey(product.id)) {
            it.dispatch(DeleteOneTimePurchaseItem(product.id))
        }
        it.dispatch(PurchaseByCrystal(product.id, amount, sourceCategory))
        it.dispatch(ClearItemForPurchaseConfirmation)
        it.dispatch(SelectItem(null))
    }
})

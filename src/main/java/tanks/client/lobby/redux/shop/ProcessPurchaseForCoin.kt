/*
 * Runs a coin purchase as a thunk, and does nothing unless the product sells for coin. One-time
 * purchase bookkeeping is done first; then the purchase is dispatched, and the confirmation item
 * and selection are cleared.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory

import tanks.client.lobby.redux.Thunk

data class ProcessPurchaseForCoin(val product: Product, val amount: Int = 1, val sourceCategory: PurchaseSourceCategory) : Thunk<Unit>({
    if (product.isSellingForCoin) {
        val oneTimePurchaseItems = it.state.shop.shopItems.oneTimePurchaseItems
        if (oneTimePurchaseItems.containsKey(product.id)) {
            val shopCards = it.state.shop.shopItems.shopCards
            // Shop cards keep their one-time entry. Other items have it removed, and an id found
            // in clansPaints removes every id in that collection.
            if (!shopCards.containsKey(product.id)) {
                if (clansPaints.contains(product.id)) {
                    clansPaints.forEach { id ->
                        it.dispatch(DeleteOneTimePurchaseItem(id))
                    }
                } else {
                    it.dispatch(DeleteOneTimePurchaseItem(product.id))
                }
            }
            it.dispatch(TryToBuyOneTimePurchase(product.id))
        }
        it.dispatch(PurchaseByCoin(product.id, amount, sourceCategory))
        it.dispatch(ClearItemForPurchaseConfirmation)
        it.dispatch(SelectItem(null))
    }
})

/*
 * Thunk that fetches store prices for the real-money items among the given ids and writes each one
 * into shop state.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.Thunk

data class InitPriceForShopItems(val itemIdsString: Collection<Long>, val callback: (() -> Unit)? = null): Thunk<Unit>({ store ->
    itemIdsString.toSet().mapNotNull { itemId ->
            store.state.shop.shopItems.items[itemId]
        }.filter { it.isSellForReal }
            .map { it.id }
            .let { realItemsToSell ->
                store.state.shop.billingManager?.getItemsInfo(realItemsToSell) { products ->
                    products.forEach { product ->
                        // prices come in micros
                        store.dispatch(UpdatePriceItem(product.itemId, product.priceInMicros / 1E6, product.currency))
                    }

                    // This is not reached when billingManager is null, so the callback then never
                    // runs.
                    callback?.invoke()
                }
            }
}) {
    override fun toString(): String = "InitPriceForShopItems(itemIdsString=$itemIdsString)"
}

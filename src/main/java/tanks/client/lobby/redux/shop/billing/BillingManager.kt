/*
 * Platform billing operations; results arrive asynchronously through callbacks instead of return
 * values.
 */
package tanks.client.lobby.redux.shop.billing

interface BillingManager {
    fun purchase(itemId: Long)
    fun consume(order: String)

    fun getItemsInfo(items: List<Long>, callback: (List<ItemInfo>) -> Unit)
    fun getPurchasedItems(callback: (PurchasedItem) -> Unit)
}

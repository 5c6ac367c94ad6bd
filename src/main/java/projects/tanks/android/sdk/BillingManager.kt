/*
 * Billing operations keyed by numeric item ids; lookups report their results through the lambdas
 * passed in rather than by return value.
 */
package projects.tanks.android.sdk

interface BillingManager {
  fun purchase(itemId: Long)

  fun getItemsInfo(items: List<Long>, callback: (List<ItemInfo>) -> Unit)

  fun getPurchasedItems(callback: (PurchasedItem) -> Unit)

  fun consume(order: String)
}

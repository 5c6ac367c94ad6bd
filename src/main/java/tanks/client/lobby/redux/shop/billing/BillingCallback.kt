/*
 * Contract for billing results, each reporting a purchase, a consumption or a specific failure.
 */
package tanks.client.lobby.redux.shop.billing

interface BillingCallback {
    fun onPurchase(purchases: List<PurchasedItem>)
    fun onConsumed(order: String, result: Int)
    fun onUserCanceled()
    fun onErrorItemAlreadyOwned()
    fun onErrorUnsuccessful()
    fun onErrorBillingUnavailable()
}

/*
 * Receives the outcomes of billing operations: completed purchases, consumption results, user
 * cancellation and three separate error cases.
 */
package projects.tanks.android.sdk

interface BillingCallback {
  fun onPurchase(purchases: List<PurchasedItem>)

  fun onConsumed(order: String, result: Int)

  fun onUserCanceled()

  fun onErrorItemAlreadyOwned()

  fun onErrorUnsuccessful()

  fun onErrorBillingUnavailable()
}

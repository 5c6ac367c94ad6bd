/*
 * Adapts ChinaSDKService billing to BillingManager. Each SDK event is logged, its SDK types are
 * converted to this package's PurchasedItem and ItemInfo, and the forwarding call is posted to the
 * "ui" PlatformHandler, so the wrapped BillingCallback and any query callbacks run through that
 * handler. Purchase and consume requests go straight to the SDK manager, and their outcomes return
 * later through the bridge callback registered when this object is built.
 */
package tanks.client.lobby.redux.shop.billing

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import android.util.Log
import projects.tanks.android.sdk.BillingCallback as CBillingCallback
import projects.tanks.android.sdk.PurchasedItem as CPurchasedItem
import projects.tanks.android.sdk.impl.ChinaSDKService

class ChinaBillingManager(val callback: BillingCallback) : BillingManager {
    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    /**
     * The SDK manager is created during construction, with an anonymous bridge that forwards every
     * SDK event to the constructor's callback.
     */
    private val manager = ChinaSDKService.billingManager(object : CBillingCallback {
        override fun onPurchase(purchases: List<CPurchasedItem>) {
            Log.w("BILLING", "onPurchase")
            // Conversion happens before posting, so the posted task holds a new list of this
            // package's items rather than the SDK's list.
            val list = purchases.map {
                PurchasedItem(it.itemId, it.order, it.currency)
            }
            // Both calls run in one posted task, so the purchase dispatches happen before the
            // success result 0 that BillingCallbackImpl treats as a completed consumption.
            handler.post {
                callback.onPurchase(list)
                // Report a successful consumption right after the purchase
                callback.onConsumed("nope", 0)
            }
        }

        override fun onConsumed(order: String, result: Int) {
            Log.w("BILLING", "onConsumed")
            handler.post {
                callback.onConsumed(order, result)
            }
        }

        override fun onUserCanceled() {
            Log.w("BILLING", "onUserCanceled")
            handler.post {
                callback.onUserCanceled()
            }
        }

        override fun onErrorItemAlreadyOwned() {
            Log.w("BILLING", "onErrorItemAlreadyOwned")
            handler.post {
                callback.onErrorItemAlreadyOwned()
            }
        }

        override fun onErrorUnsuccessful() {
            Log.w("BILLING", "onErrorUnsuccessful")
            handler.post {
                callback.onErrorUnsuccessful()
            }
        }

        override fun onErrorBillingUnavailable() {
            Log.w("BILLING", "onErrorBillingUnavailable")
            handler.post {
                callback.onErrorBillingUnavailable()
            }
        }
    })

    override fun purchase(itemId: Long) {
        Log.w("BILLING", "purchase $itemId")
        manager.purchase(itemId)
    }

    override fun consume(order: String) {
        Log.w("BILLING", "consume $order")
        manager.consume(order)
    }

    /**
     * Inside this method, the parameter named callback shadows the class property, so the posted
     * call goes to the caller's lambda, not to the BillingCallback.
     */
    override fun getItemsInfo(items: List<Long>, callback: (List<ItemInfo>) -> Unit) {
        manager.getItemsInfo(items) {
            val list = it.map { info ->
                ItemInfo(info.itemId, info.priceInMicros, info.currency)
            }
            handler.post {
                callback(list)
            }
        }
    }

    override fun getPurchasedItems(callback: (PurchasedItem) -> Unit) {
        // The SDK calls this lambda once per purchased item, and each item is posted to the
        // handler as a separate task.
        manager.getPurchasedItems {
            val purchasedItem = PurchasedItem(it.itemId, it.order, it.currency)
            handler.post {
                callback(purchasedItem)
            }
        }
    }
}

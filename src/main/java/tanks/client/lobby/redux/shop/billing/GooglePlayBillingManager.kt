/*
 * Wraps the Google Play billing client behind BillingManager and reports each outcome to a
 * BillingCallback. Purchases, consumption, history queries and price lookups all go through
 * executeServiceRequest, which connects lazily and then runs the request. While a connection is
 * being set up it re-posts the request every 300 ms; once billing is marked unavailable it does
 * nothing. Completed purchases come back through onPurchasesUpdated, which fetches prices with
 * getItemsInfo, tracks each purchase for statistics and AppsFlyer, then forwards the list. SKUs
 * are treated as numeric item ids throughout.
 */
package tanks.client.lobby.redux.shop.billing

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.osgi.service.storage.StorageService
import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.appsflyer.AppsFlyerLib
import tanks.client.lobby.redux.AndroidAppGlobals
import tanks.client.lobby.redux.metrics.StatisticsSender

class GooglePlayBillingManager(
    private val activity: Activity,
    private val mBillingUpdatesListener: BillingCallback
) : PurchasesUpdatedListener, BillingManager {

    /**
     * Set while startServiceConnection waits for setup, so requests made meanwhile are retried
     * instead of opening a second connection.
     */
    private var mIsServiceConnectionProcess = false

    /**
     * Registering this object as the listener routes every launchBillingFlow result into
     * onPurchasesUpdated.
     */
    private var mBillingClient: BillingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .build()

    /**
     * NOT_CONNECTED makes the next request connect first, CONNECTED runs requests directly, and
     * UNAVAILABLE makes later requests do nothing.
     */
    private var mIsServiceConnected: ConnectedStatus = ConnectedStatus.NOT_CONNECTED

    private val handler by ServiceDelegate(PlatformHandler::class, "ui")

    private val storageService by ServiceDelegate(StorageService::class)

    override fun onPurchasesUpdated(
        @BillingClient.BillingResponse resultCode: Int,
        androidPurchases: List<Purchase>?
    ) {
        try {
            when (resultCode) {
                BillingClient.BillingResponse.OK -> {
                    // A null list with an OK code reports nothing to the callback.
                    androidPurchases ?: return
                    val ids = androidPurchases.map { it.sku.toLong() }
                    // Each SKU is looked up once, so two purchases of SKU "5" query only [5].
                    getItemsInfo(ids.distinct()) { itemsInfo ->
                        val map = itemsInfo.map { it.itemId to it }.toMap()
                        // Purchases whose SKU got no details back are dropped and never reach
                        // onPurchase.
                        val purchases = androidPurchases.filter { map.containsKey(it.sku.toLong()) }

                        val purchasedItems = purchases.map {
                            val itemId = it.sku.toLong()
                            val info = map[itemId]!!
                            val currency = info.currency
                            // Converts micros to currency units, for example 4990000 becomes 4.99.
                            val price = info.priceInMicros / 1_000_000.0
                            trackPurchase(itemId, price, currency, it)

                            PurchasedItem(itemId, it.purchaseToken, currency)
                        }
                        // This runs inside the async details callback, so an exception here is
                        // caught and logged by getItemsInfo, not by the try block above.
                        mBillingUpdatesListener.onPurchase(purchasedItems)
                    }
                }
                BillingClient.BillingResponse.USER_CANCELED -> {
                    mBillingUpdatesListener.onUserCanceled()
                }
                BillingClient.BillingResponse.ITEM_ALREADY_OWNED -> {
                    mBillingUpdatesListener.onErrorItemAlreadyOwned()
                }
                else -> {
                    mBillingUpdatesListener.onErrorUnsuccessful()
                    AlternativaLogger.warn(this, "Response from the server: $resultCode")
                }
            }
        } catch (e: Throwable) {
            AlternativaLogger.error(this, e)
        }
    }

    /**
     * Sends an ecommerce event, records that this storage has seen a purchase, and passes the
     * signed purchase data to AppsFlyer for validation.
     */
    private fun trackPurchase(itemId: Long, price: Double, currency: String, androidPurchase: Purchase) {
        StatisticsSender.sendEvent(
            "ecommerce_purchase", mapOf(
                "item_id" to itemId.toString(),
                "currency" to currency,
                "price" to price.toString()
            )
        )

        // The key is read before it is written, so only the first purchase stored here sends
        // first_purchase_bonus as "true"; every later one sends "false".
        val containsKey = storageService.storage.contains(HAS_PURCHASES_KEY)
        if (!containsKey) {
            storageService.storage.putBoolean(HAS_PURCHASES_KEY, true)
        }
        
        AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(
            activity.application.applicationContext,
            AndroidAppGlobals.PUBLIC_LICENSE_KEY,
            androidPurchase.signature,
            androidPurchase.originalJson,
            price.toString(),
            currency,
            mapOf(
                "first_purchase_bonus" to (!containsKey).toString(),
                "af_content_id" to itemId.toString(),
                "af_revenue" to price.toString(),
                "af_currency" to currency,
                "order" to androidPurchase.orderId,
                "device_id" to AndroidAppGlobals.DEVICE_ID
            )
        )
    }

    override fun purchase(itemId: Long) {
        executeServiceRequest {
            val flowParams = BillingFlowParams.newBuilder()
                    .setSku(itemId.toString())
                    .setType(BillingClient.SkuType.INAPP)
                    .build()
            // On OK the result arrives later in onPurchasesUpdated; codes other than
            // ITEM_ALREADY_OWNED are only logged, and the callback hears nothing.
            val responseCode = mBillingClient.launchBillingFlow(activity, flowParams)
            when (responseCode) {
                BillingClient.BillingResponse.OK -> {
                }
                BillingClient.BillingResponse.ITEM_ALREADY_OWNED -> {
                    mBillingUpdatesListener.onErrorItemAlreadyOwned()
                }
                else -> AlternativaLogger.warn(
                    this@GooglePlayBillingManager,
                    "Launch billing Response from the server: $responseCode"
                )
            }
        }
    }

    fun destroy() {
        // Ends the connection only if the client is ready; the status fields are not reset here.
        if (mBillingClient.isReady) {
            mBillingClient.endConnection()
        }
    }

    override fun consume(purchaseToken: String) {
        executeServiceRequest {
            // Both the token and the response code reach onConsumed as they are, including failure
            // codes.
            mBillingClient.consumeAsync(purchaseToken) { responseCode, outToken ->
                mBillingUpdatesListener.onConsumed(outToken, responseCode)
            }
        }
    }

    private fun executeServiceRequest(request: () -> Unit) {
        // The same request closure is re-posted on the ui handler until the connection attempt
        // settles.
        if (mIsServiceConnectionProcess) {
            // Connection is being established: retry later
            handler.postDelayed(HandlerTask { executeServiceRequest(request) }, 300L)
        } else {
            when (mIsServiceConnected) {
                // The request is held by the connection listener and runs only if setup returns
                // OK.
                ConnectedStatus.NOT_CONNECTED -> startServiceConnection(request)
                ConnectedStatus.CONNECTED -> request.invoke()
                // The request is discarded; the callback was told once through
                // onErrorBillingUnavailable when this status was set.
                ConnectedStatus.UNAVAILABLE -> {
                }
            }
        }
    }

    private fun startServiceConnection(executeOnSuccess: () -> Unit) {
        mIsServiceConnectionProcess = true
        mBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(@BillingClient.BillingResponse billingResponseCode: Int) {
                // For codes other than OK and BILLING_UNAVAILABLE, the code only logs, leaves both
                // fields as they are and never runs executeOnSuccess.
                when (billingResponseCode) {
                    BillingClient.BillingResponse.OK -> {
                        mIsServiceConnected = ConnectedStatus.CONNECTED
                        mIsServiceConnectionProcess = false
                        executeOnSuccess.invoke()
                    }
                    BillingClient.BillingResponse.BILLING_UNAVAILABLE -> {
                        mIsServiceConnected = ConnectedStatus.UNAVAILABLE
                        mIsServiceConnectionProcess = false
                        mBillingUpdatesListener.onErrorBillingUnavailable()
                    }
                    else ->
                        AlternativaLogger.warn(this, "Error connecting to billing $billingResponseCode")
                }
            }

            override fun onBillingServiceDisconnected() {
                // Clearing both fields makes the next request start a fresh connection.
                mIsServiceConnected = ConnectedStatus.NOT_CONNECTED
                mIsServiceConnectionProcess = false
            }
        })
    }

    override fun getPurchasedItems(callback: (PurchasedItem) -> Unit) {
        executeServiceRequest {
            mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { responseCode, purchasesList ->
                if (responseCode != BillingClient.BillingResponse.OK) {
                    AlternativaLogger.warn(this, "Error get purchase code: $responseCode")
                } else {
                    try {
                        // These ids are not deduplicated, so a SKU that appears several times in
                        // history is sent to the lookup several times.
                        val ids = purchasesList.map { it.sku.toLong() }
                        getItemsInfo(ids) { items ->
                            items.forEach { item ->
                                val purchase = purchasesList.first { it.sku == item.itemId.toString() }
                                callback.invoke(PurchasedItem(item.itemId, purchase.purchaseToken, item.currency))
                            }
                        }
                    } catch (e: Throwable) {
                        AlternativaLogger.error(this, e)
                    }
                }
            }
        }
    }

    /**
     * Looks up price and currency for the given item ids. A non-OK response yields an empty list,
     * so callers treat it as "no items". An exception thrown while mapping or inside the callback
     * is logged, and the callback may then not run.
     */
    override fun getItemsInfo(items: List<Long>, callback: (List<ItemInfo>) -> Unit) {
        executeServiceRequest {
            val skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.INAPP)
            val params = skuDetailsParamsBuilder
                    .setSkusList(items.map { it.toString() })
                    .build()

            mBillingClient.querySkuDetailsAsync(params) { responseCode, skuDetailsList ->
                try {
                    if (responseCode != BillingClient.BillingResponse.OK) {
                        AlternativaLogger.warn(this, "Error get product info code: $responseCode")
                        callback.invoke(emptyList())
                    } else {
                        val itemsInfo = skuDetailsList.map {
                            // Reads the SKU back as a Long item id, with the price still in
                            // micros.
                            ItemInfo(it.sku.toLong(), it.priceAmountMicros, it.priceCurrencyCode)
                        }
                        callback.invoke(itemsInfo)
                    }
                } catch (e: Throwable) {
                    AlternativaLogger.error(this, e)
                }
            }
        }
    }

    companion object {
        private const val HAS_PURCHASES_KEY = "has_purchases"
    }
}

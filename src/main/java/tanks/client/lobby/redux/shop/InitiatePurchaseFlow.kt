/*
 * Thunk that starts a purchase of itemId through the stored billing manager unless billing is
 * already processing.
 */
package tanks.client.lobby.redux.shop

import android.util.Log
import tanks.client.lobby.redux.Thunk

data class InitiatePurchaseFlow(val itemId: Long) : Thunk<Unit>({ store ->
    Log.w("PaymentProcess", "InitiatePurchaseFlow $itemId")
    if (!store.state.shop.isBillingProcessing) {
        Log.w("PaymentProcess", "InitiatePurchaseFlow second stage ${store.state.shop.billingManager}")
        store.dispatch(StartBillingProcessing())
        // If billingManager is null, processing is still flagged but nothing is purchased.
        store.state.shop.billingManager?.purchase(itemId)
    }
})

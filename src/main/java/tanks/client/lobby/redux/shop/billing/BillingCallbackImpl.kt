/*
 * Turns billing events into actions dispatched to one shared Redux store. Purchases become
 * MakePayment actions and close the billing flow, a successful consumption ends payment processing
 * and may refresh the shop, and each error closes the flows it affects. Each handler dispatches
 * synchronously and some read store state between dispatches, so the order of the dispatch calls
 * matters.
 */
package tanks.client.lobby.redux.shop.billing

import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.ApplyInitShop
import tanks.client.lobby.redux.shop.BillingUnavailable
import tanks.client.lobby.redux.shop.CheckPayment
import tanks.client.lobby.redux.shop.ConsumeSuccess
import tanks.client.lobby.redux.shop.DeleteOneTimePurchaseItem
import tanks.client.lobby.redux.shop.FinishBillingProcessing
import tanks.client.lobby.redux.shop.FinishPaymentProcessing
import tanks.client.lobby.redux.shop.MakePayment
import tanks.client.lobby.redux.shop.ReloadShop
import tanks.client.lobby.redux.shop.StartPaymentProcessing

class BillingCallbackImpl(private val store: Store<TOState>) : BillingCallback {

    override fun onConsumed(order: String, result: Int) {
        // Only a result of 0 counts as success; any other value dispatches nothing, so payment
        // processing stays open.
        if (result == 0) {
            store.dispatch(ConsumeSuccess(order))
            store.dispatch(FinishPaymentProcessing)
            // The shop is reloaded and shown only if it was already loaded; otherwise only the
            // payment state changes.
            if (store.state.shop.isLoaded) {
                store.dispatch(ReloadShop())
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop()))
            }
        }
    }

    override fun onPurchase(purchases: List<PurchasedItem>) {
        purchases.forEach {
            val itemId = it.itemId
            store.dispatch(MakePayment(it.order, itemId, it.currency))
            // The check reads the store after the earlier dispatches in this loop, so a repeated
            // one-time item is checked against the already-updated state.
            if (store.state.shop.shopItems.oneTimePurchaseItems.containsKey(itemId)) {
                store.dispatch(DeleteOneTimePurchaseItem(itemId))
            }
        }
        // Both actions are dispatched even for an empty purchase list, moving the state from
        // billing to payment processing.
        store.dispatch(FinishBillingProcessing())
        store.dispatch(StartPaymentProcessing())
    }

    override fun onUserCanceled() {
        store.dispatch(FinishBillingProcessing())
    }

    override fun onErrorItemAlreadyOwned() {
        // An already-owned item is handled as a payment to verify: billing ends, payment
        // processing starts and CheckPayment is dispatched.
        store.dispatch(FinishBillingProcessing())
        store.dispatch(StartPaymentProcessing())
        store.dispatch(CheckPayment())
    }

    override fun onErrorUnsuccessful() {
        store.dispatch(FinishBillingProcessing())
    }

    override fun onErrorBillingUnavailable() {
        // Billing being unavailable closes both the payment and billing flows and reapplies the
        // initial shop state.
        store.dispatch(ApplyInitShop)
        store.dispatch(FinishPaymentProcessing)
        store.dispatch(FinishBillingProcessing())
        store.dispatch(BillingUnavailable)
    }

}

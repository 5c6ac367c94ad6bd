package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.payment.modes.android.PurchaseData
import tanks.client.lobby.redux.Thunk

/**
 * Получает купленные товары и для каждого из них отправляет [CheckForConsumeTokens]
 */
class CheckPayment : Thunk<Unit>(
    { store ->
        store.state.shop.billingManager?.getPurchasedItems {
            // Nothing is dispatched when billingManager is null, and itemId is passed as a string.
            store.dispatch(CheckForConsumeTokens(PurchaseData(it.currency, it.itemId.toString(), it.order)))
        } }
)

/*
 * Thunk that invokes the partner payment callback from state; nothing happens when it is null.
 */
package tanks.client.lobby.redux.partners

import tanks.client.lobby.redux.Thunk

object DoPartnerPaymentAction : Thunk<Unit>({ store ->
    store.state.partner.paymentAction?.invoke()
})

/*
 * Thunk that looks up a partner id in the launch parameters only when state has none, and then
 * records it.
 */
package tanks.client.lobby.redux.partners

import tanks.client.lobby.redux.Thunk

internal class InitPartnerEnvironment : Thunk<Unit>({ store ->
    if (store.state.partner.partnerId == null) {
        val launchParams = store.state.launchParams
        val partnerId = Partners.getPartnerId(launchParams)
        if (partnerId != null) {
            // The social network id is set before the partner id, which is paired with the
            // failed-redirect-url parameter.
            store.dispatch(SetSocialNetworkId(store.state.user.uid, partnerId!!))
            store.dispatch(SetPartnerId(partnerId!!, launchParams["failed-redirect-url"]))
        }
    }
})

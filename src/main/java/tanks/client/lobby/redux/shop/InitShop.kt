/*
 * Thunk that requests currency and prices for the whole shop, only when billing is available.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.Thunk

class InitShop : Thunk<Unit>({ store ->
    if (store.state.shop.isBillingAvailable) {
        store.dispatch(GetCurrencyAndPriceFromGoogleForAllShop())
    }
})

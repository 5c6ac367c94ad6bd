/*
 * Requests prices for every shop item id, then dispatches ApplyInitShop from the supplied
 * callback.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.Thunk

internal class GetCurrencyAndPriceFromGoogleForAllShop : Thunk<Unit>({
    val set = it.state.shop.shopItems.items.keys
    it.dispatch(InitPriceForShopItems(set){
        it.dispatch(ApplyInitShop)
    })
})

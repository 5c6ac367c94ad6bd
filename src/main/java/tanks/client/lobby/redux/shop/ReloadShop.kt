package tanks.client.lobby.redux.shop

import com.minofen.redux.Store
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

class ReloadShop(category: ShopCategoryEnum = ShopCategoryEnum.NO_CATEGORY): Thunk<Unit>({ store: Store<TOState> ->
    var shop = store.state.shop
    /**
     * Both flags must be false; if either is set, nothing is dispatched and the shop stays as it
     * is.
     */
    if(!shop.isPaymentProcessing && !shop.isBillingProcessing) {
        store.dispatch(UnLoadShop())
        store.dispatch(LoadShop())
    }
})

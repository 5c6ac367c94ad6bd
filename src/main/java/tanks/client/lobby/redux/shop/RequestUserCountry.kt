package tanks.client.lobby.redux.shop

import com.minofen.redux.Store
import java.util.Locale
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

class RequestUserCountry(): Thunk<Unit>({ store: Store<TOState> ->
    val country = Locale.getDefault().country
    /**
     * SetShopCountry is dispatched before ShowPaymentWindow, so the country is already in the
     * state when the window opens.
     */
    store.dispatch(SetShopCountry(country))
    store.dispatch(ShowPaymentWindow())
})

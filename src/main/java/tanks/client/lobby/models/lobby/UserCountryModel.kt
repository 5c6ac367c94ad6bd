/*
 * Connects payment-country handling between the Redux store and the server. While the object is
 * loaded, store actions are forwarded as server calls, and server callbacks are turned into store
 * actions. The same instance is passed to subscribe and to unsubscribe, so objectLoaded has to run
 * before objectUnloaded can remove the handlers.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.usercountry.UserCountryModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.CheckLocale
import tanks.client.lobby.redux.shop.InitLocationCheck
import tanks.client.lobby.redux.shop.RequestUserCountry
import tanks.client.lobby.redux.shop.SetShopCountry
import tanks.client.lobby.redux.shop.ShowPaymentWindow

class UserCountryModel(
    private val gateway: ReduxToModelGateway<TOState>
): UserCountryModelBase(),
   ObjectLoadListener,
   ObjectUnloadListener
{
    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(SetShopCountry::class) {
                server.setCurrentPaymentCountry(it.countryCode)
            }
            add(CheckLocale::class) {
                server.checkUserPaymentCountry()
            }
        }
        // Dispatched only after the handlers are registered, so a SetShopCountry or CheckLocale
        // action the store emits in reply is already forwarded to the server.
        gateway.dispatch(InitLocationCheck(initParam.locationCheckEnabled))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun requestUserCountry(defaultCountryCode: String?) {
        // A new action is dispatched on every call, and the store decides how to answer it.
        gateway.dispatch(RequestUserCountry())
    }

    override fun showPaymentWindow() {
        gateway.dispatch(ShowPaymentWindow())
    }
}

/*
 * Connects the showcase reload feature between the server and the Redux store. While the object is
 * loaded, each ReloadShowcase action in the store is sent to the server as a reload request with
 * its coin price. Server updates to the reload condition and the list of loaded cards come back as
 * dispatched store actions. Unloading removes the subscription, which is registered under this
 * model instance.
 */
package tanks.client.lobby.models.shop.showcase

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.types.currentTimeMillis

import com.minofen.redux.model.ReduxToModelGateway

import java.util.Date

import projects.tanks.multiplatform.panel.model.payment.modes.showcase.ShowcaseReloadModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitPriceForShopItems
import tanks.client.lobby.redux.shop.ShowcaseReloadActions

class ShowcaseReloadModel(private val gateway: ReduxToModelGateway<TOState>) : ShowcaseReloadModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        // The handler is registered under this model, and objectLoaded adds it each time it runs,
        // so objectUnloaded must remove it.
        gateway.subscribe(this) {
            add(ShowcaseReloadActions.ReloadShowcase::class) {
                server.reload(it.coinPrice)
            }
        }
        // The server's relative delay becomes an absolute time, for example now 1000 plus 5000 ms
        // gives Date(6000).
        gateway.dispatch(ShowcaseReloadActions.UpdateShowcaseReloadState(initParam.nextReloadCoinPrice, Date(currentTimeMillis() + initParam.timeUntilFreeReloadMs)))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun updateReloadCondition(nextReloadCoinPrice: Int, timeUntilFreeReloadMs: Int) {
        gateway.dispatch(ShowcaseReloadActions.UpdateShowcaseReloadState(nextReloadCoinPrice, Date(currentTimeMillis() + timeUntilFreeReloadMs)))
    }

    override fun cardsLoaded(cardsIds: List<Long>) {
        // Prices for the card ids are dispatched before the CardsLoaded signal.
        gateway.dispatch(InitPriceForShopItems(cardsIds))
        gateway.dispatch(ShowcaseReloadActions.CardsLoaded)
    }
}

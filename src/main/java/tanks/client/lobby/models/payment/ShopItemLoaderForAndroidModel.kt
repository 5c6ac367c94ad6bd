/*
 * Forwards the server's special-offer-loaded notification to the redux store as an
 * OnSpecialOfferLoaded action that carries no data.
 */
package tanks.client.lobby.models.payment

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.payment.loader.ShopItemLoaderForAndroidModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

class ShopItemLoaderForAndroidModel(val gateway: ReduxToModelGateway<TOState>) : ShopItemLoaderForAndroidModelBase() {
    override fun specialOfferLoaded() {
        gateway.dispatch(SpecialOfferAction.OnSpecialOfferLoaded())
    }
}

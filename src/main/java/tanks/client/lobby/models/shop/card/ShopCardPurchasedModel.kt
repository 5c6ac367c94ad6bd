/*
 * Forwards the server's notice that a shop card was sold to the Redux store as a ShopCardSold
 * action carrying that card's id, holding no state of its own.
 */
package tanks.client.lobby.models.shop.card

import alternativa.ServiceDelegate

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.showcase.ShopCardPurchasedModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.ShopCardSold

class ShopCardPurchasedModel : ShopCardPurchasedModelBase() {

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    override fun onShopCardSold(shopCardId: Long) {
        gateway.dispatch(ShopCardSold(shopCardId))
    }
}

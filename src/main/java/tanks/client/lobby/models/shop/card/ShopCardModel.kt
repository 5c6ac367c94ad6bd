/*
 * Turns a shop card's lifecycle into Redux actions keyed by the card object's id. On load it sends
 * the card's own init params with its goods, then the showcase view data, then an optional
 * discount, each read from another model's init params on the same object. On unload it sends a
 * removal action for the same id.
 */
package tanks.client.lobby.models.shop.card

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.getInitParam
import alternativa.client.type.getInitParamOrNull

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.card.ShopCardModelBase
import projects.tanks.multiplatform.panel.model.shop.card.discount.ShopCardDiscountCC
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC
import projects.tanks.multiplatform.panel.model.shop.goods.GoodsCC

import tanks.client.lobby.models.shop.goods.CardGoodsModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitShopCard
import tanks.client.lobby.redux.shop.InitShopCardDiscount
import tanks.client.lobby.redux.shop.InitShopCardView
import tanks.client.lobby.redux.shop.ShopCardRemoved

class ShopCardModel : ShopCardModelBase(), ObjectLoadListener, ObjectUnloadListener {

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    override fun objectLoaded() {
        // The goods list comes from CardGoodsModel's init params on this object, not from this
        // model's own initParam.
        gateway.dispatch(InitShopCard(currentObject.id, initParam, currentObject.getInitParam<GoodsCC>(CardGoodsModel::class).goods))
        // The view data is sent here once at load; later changes arrive through ShowcaseViewModel,
        // which reuses this same action.
        gateway.dispatch(InitShopCardView(currentObject.id, currentObject.getInitParam<ShowcaseViewCC>(ShowcaseViewModel::class)))

        // The discount part of a card is optional
        currentObject.getInitParamOrNull<ShopCardDiscountCC>(ShopCardDiscountModel::class)?.let {
            gateway.dispatch(InitShopCardDiscount(currentObject.id, it))
        }
    }

    override fun objectUnloaded() {
        // Only the id is sent, the same key used by every action dispatched at load.
        gateway.dispatch(ShopCardRemoved(currentObject.id))
    }
}

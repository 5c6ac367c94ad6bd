/*
 * When a coin package object loads, its amount is dispatched to the Redux store as a cash package,
 * followed by its item view type, both keyed by the object id; the gateway is passed in through
 * the constructor.
 */
package tanks.client.lobby.models.shop.coin

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.coin.coinpackage.CoinPackageModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.CashPackage
import tanks.client.lobby.redux.shop.InitCoinPackage
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.ItemViewType

class CoinPackageModel(
    private val gateway: ReduxToModelGateway<TOState>
) : CoinPackageModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        gateway.dispatch(
            InitCoinPackage(
                currentObject.id, CashPackage(initParam.amount)
            )
        )
        // Marks this item as the coin view type, so it is told apart from other shop items sharing
        // the same store.
        gateway.dispatch(InitItemViewType(currentObject.id, ItemViewType.COIN))
    }
}

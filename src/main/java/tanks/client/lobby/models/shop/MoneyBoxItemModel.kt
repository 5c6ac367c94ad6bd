/*
 * Adds a money box shop item to the store, with its open type from initParam, through a gateway
 * supplied by the constructor.
 */
package tanks.client.lobby.models.shop

import alternativa.client.model.ObjectLoadPostListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxItemModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.moneybox.MoneyBoxActions

class MoneyBoxItemModel(val gateway: ReduxToModelGateway<TOState>): MoneyBoxItemModelBase(), ObjectLoadPostListener {

    override fun objectLoadedPost() {
        // The action carries only the object's id and its openType.
        gateway.dispatch(MoneyBoxActions.AddShopItem(currentObject.id, initParam.openType))
    }
}

/*
 * Forwards the id list given to loaded into an InitPriceForShopItems action, through a gateway
 * supplied by the constructor.
 */
package tanks.client.lobby.models.shop

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxLoaderModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitPriceForShopItems

class MoneyBoxLoaderModel(val gateway: ReduxToModelGateway<TOState>): MoneyBoxLoaderModelBase() {

    override fun loaded(id: List<Long>?) {
        // A null list throws NullPointerException through !!. The callback passed is empty, so
        // nothing runs when it is invoked.
        gateway.dispatch(InitPriceForShopItems(itemIdsString = id!!, callback = {}))
    }
}

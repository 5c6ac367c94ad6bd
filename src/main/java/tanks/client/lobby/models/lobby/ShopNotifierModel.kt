/*
 * Turns server shop notifications into Redux actions: the new-items notice and the discount notice
 * each dispatch their own payload-free action object. This model never subscribes, so it has no
 * unload step.
 */
package tanks.client.lobby.models.lobby

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.notification.ShopNotifierModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.section.ShowShopDiscountNotification
import tanks.client.lobby.redux.section.ShowShopNewItemNotification

class ShopNotifierModel(val gateway: ReduxToModelGateway<TOState>) : ShopNotifierModelBase() {

    override fun notifyNewItemsInShop() {
        gateway.dispatch(ShowShopNewItemNotification)
    }

    override fun notifyDiscountsInShop() {
        gateway.dispatch(ShowShopDiscountNotification)
    }
}

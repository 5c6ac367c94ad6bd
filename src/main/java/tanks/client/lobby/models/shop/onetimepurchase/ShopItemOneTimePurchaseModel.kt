/*
 * Ordinary shop items get the same conditional one-time purchase setup as
 * EventOneTimePurchaseModel. The action is dispatched only if initParam.oneTimePurchase is true.
 */
package tanks.client.lobby.models.shop.onetimepurchase

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.onetimepurchase.ShopItemOneTimePurchaseModelBase

import tanks.client.lobby.redux.shop.InitOneTimePurchaseItem
import tanks.client.lobby.redux.shop.OneTimePurchaseItem
import tanks.client.lobby.redux.shop.ShopState

class ShopItemOneTimePurchaseModel: ShopItemOneTimePurchaseModelBase(), ObjectLoadListener {

    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()

    override fun objectLoaded() {
        // Items not flagged as one-time purchases produce no action, which leaves their one-time
        // purchase state unset.
        if (initParam.oneTimePurchase) {
            // This model and EventOneTimePurchaseModel dispatch the same InitOneTimePurchaseItem
            // type, keyed by the current object's id.
            gateway.dispatch(InitOneTimePurchaseItem(
                itemId = Model.currentObject.id,
                oneTimePurchaseItem = OneTimePurchaseItem(
                    isTriedToBuy = initParam.triedToBuy
                )
            ))
        }
    }

}

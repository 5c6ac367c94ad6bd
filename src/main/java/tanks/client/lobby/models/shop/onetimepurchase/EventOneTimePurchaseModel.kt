/*
 * On load, one-time purchase state is recorded for an event shop item. This happens only when its
 * init parameters flag it as a one-time purchase.
 */
package tanks.client.lobby.models.shop.onetimepurchase

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.onetimepurchase.event.EventOneTimePurchaseModelBase

import tanks.client.lobby.redux.shop.InitOneTimePurchaseItem
import tanks.client.lobby.redux.shop.OneTimePurchaseItem
import tanks.client.lobby.redux.shop.ShopState

class EventOneTimePurchaseModel : EventOneTimePurchaseModelBase(), ObjectLoadListener {

    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()

    override fun objectLoaded() {
        // When oneTimePurchase is false nothing is dispatched, so no OneTimePurchaseItem entry is
        // created for this id and triedToBuy is ignored.
        if (initParam.oneTimePurchase) {
            // The entry is keyed by the current object's id, and its only field mirrors
            // initParam.triedToBuy.
            gateway.dispatch(InitOneTimePurchaseItem(
                itemId = Model.currentObject.id,
                oneTimePurchaseItem = OneTimePurchaseItem(
                    isTriedToBuy = initParam.triedToBuy
                )
            ))
        }
    }


}

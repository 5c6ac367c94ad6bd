/*
 * On load, publishes the id of the object this model is attached to as the upgrade-purchase shop
 * item id in the store.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.purchaseofupgrades.AndroidPurchaseOfUpgradesModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

class AndroidPurchaseOfUpgradesModel (val gateway: ReduxToModelGateway<TOState>): AndroidPurchaseOfUpgradesModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        // currentObject is the object being loaded, so its id becomes the stored shop item id.
        gateway.dispatch(SpecialOfferAction.SetPurchaseOfUpgradesShopItemId(Model.currentObject.id))
    }

}

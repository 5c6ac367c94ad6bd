/*
 * Keeps the store's kit-full offer data current. The initial data comes from init params on load,
 * and any later replacement comes from the server through updateDataOffer. Both dispatch the same
 * action, so the store always holds whichever arrived last.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.KitFullOfferModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

class KitFullOfferModel(val gateway: ReduxToModelGateway<TOState>): KitFullOfferModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        val kitFullData = initParam.kitFullData
        gateway.dispatch(SpecialOfferAction.SetKitFullData(kitFullData))
    }

    /**
     * Server push that overwrites the data set on load.
     */
    override fun updateDataOffer(kitFullData: AndroidOfferKitFullData) {
        gateway.dispatch(SpecialOfferAction.SetKitFullData(kitFullData))
    }

}

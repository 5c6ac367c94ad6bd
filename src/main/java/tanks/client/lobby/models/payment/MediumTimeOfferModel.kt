/*
 * On load, copies the paint preview from this model's init params into the store; it has no later
 * updates and no unload handling.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.MediumTimeOfferModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

class MediumTimeOfferModel (val gateway: ReduxToModelGateway<TOState>): MediumTimeOfferModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        gateway.dispatch(SpecialOfferAction.SetPaintPreview(initParam.paintPreview))
    }

}

/*
 * Adds this card to the store's special offer list when it loads and removes it on unload, using
 * the current object id as the key. Cards whose init parameters do not set presentAsSpecialOffer
 * are never added or removed.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOfferAction
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOfferData

public class AndroidCardSpecialOfferModel(val gateway: ReduxToModelGateway<TOState>) : AndroidCardSpecialOfferModelBase(), ObjectLoadPostListener, ObjectUnloadListener {

    override fun objectLoadedPost() {
        if (initParam.presentAsSpecialOffer) {
            // The store entry carries the card's sort index and icon as well as its id, so the
            // store has what it needs to order and draw the offers.
            gateway.dispatch(CardSpecialOfferAction.AddCardSpecialOffer(CardSpecialOfferData(Model.currentObject.id, initParam.sortIndex, initParam.icon)))
        }
    }

    override fun objectUnloaded() {
        // This checks the same flag as the load step, so a Remove is dispatched only for cards
        // that were added.
        if (initParam.presentAsSpecialOffer) {
            gateway.dispatch(CardSpecialOfferAction.RemoveCardSpecialOffer(Model.currentObject.id))
        }
    }
}

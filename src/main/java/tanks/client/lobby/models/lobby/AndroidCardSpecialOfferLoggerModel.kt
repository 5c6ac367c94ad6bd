/*
 * Forwards card special offer log actions from the Redux store to the server while the object is
 * loaded. Each SendLog sends its card id and action to server.log. The subscription is keyed on
 * this instance, so the unsubscribe on unload removes it.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferLoggerModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOfferAction

public class AndroidCardSpecialOfferLoggerModel(val gateway: ReduxToModelGateway<TOState>) : AndroidCardSpecialOfferLoggerModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded(): Unit = gateway.subscribe(this) {
        add(CardSpecialOfferAction.SendLog::class) { action -> server.log(action.cardId, action.action) }
    }

    override fun objectUnloaded() = gateway.unsubscribe(this)
}

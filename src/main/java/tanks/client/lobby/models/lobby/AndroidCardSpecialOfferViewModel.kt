/*
 * Sends the layout of each special offer card to the store under the current object id. The layout
 * from the init parameters is sent on load, and every later view change from the server is
 * dispatched again as AddCardView.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferViewModelBase
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOfferAction

public class AndroidCardSpecialOfferViewModel(val gateway: ReduxToModelGateway<TOState>)
    : AndroidCardSpecialOfferViewModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        // When initParam is null, no layout is sent on load, and the card's layout reaches the
        // store only through onViewChanged.
        initParam?.let { initParam ->  gateway.dispatch(CardSpecialOfferAction.AddCardView(Model.currentObject.id, initParam)) }
    }

    override fun onViewChanged(view: ShowcaseViewCC) {
        gateway.dispatch(CardSpecialOfferAction.AddCardView(Model.currentObject.id, view))
    }
}

/*
 * Pushes new showcase layout data for the current card object to the Redux store whenever the
 * server reports a view change.
 */
package tanks.client.lobby.models.shop.card

import alternativa.ServiceDelegate

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitShopCardView

class ShowcaseViewModel : ShowcaseViewModelBase() {

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    override fun onViewChanged(view: ShowcaseViewCC) {
        // The store receives the change in the same form as the initial view that ShopCardModel
        // sends on load.
        gateway.dispatch(InitShopCardView(currentObject.id, view))
    }
}

/*
 * This does the same work as KitViewResourceModel for the localized kit view resource. On load it
 * dispatches one InitSingleItemKit for the current object's id.
 */
package tanks.client.lobby.models.shop.kitviewresource.localized

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.kitview.localized.KitViewResourceLocalizedModelBase

import tanks.client.lobby.redux.shop.InitSingleItemKit
import tanks.client.lobby.redux.shop.ShopState
import tanks.client.lobby.redux.shop.SingleItemKit

class KitViewResourceLocalizedModel : KitViewResourceLocalizedModelBase(), ObjectLoadListener {

    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()

    override fun objectLoaded() {
        // Only a default SingleItemKit is sent; no initParam field is read here.
        gateway.dispatch(InitSingleItemKit(
            itemId = Model.currentObject.id,
            singleItemKit = SingleItemKit()
        ))
    }

}

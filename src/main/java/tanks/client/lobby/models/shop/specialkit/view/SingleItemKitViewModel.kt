/*
 * When the object loads, the server-provided preview is wrapped in a SingleItemKit and dispatched
 * to the shop store under the current object's id.
 */
package tanks.client.lobby.models.shop.specialkit.view

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem.SingleItemKitViewModelBase

import tanks.client.lobby.redux.shop.InitSingleItemKit
import tanks.client.lobby.redux.shop.ShopState
import tanks.client.lobby.redux.shop.SingleItemKit

class SingleItemKitViewModel : SingleItemKitViewModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()

    override fun objectLoaded() {
        // Model.currentObject is read during objectLoaded, so the kit is keyed to the object being
        // loaded.
        gateway.dispatch(InitSingleItemKit(Model.currentObject.id, SingleItemKit(initParam.preview)))
    }
}

/*
 * Passes the kit bundle layout received in initParam to the shop store when the object loads,
 * stored under currentObject.id.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.clientlayoutkit.KitBundleViewModelBase

import tanks.client.lobby.redux.shop.InitKitBundle
import tanks.client.lobby.redux.shop.ShopState

class KitBundleViewModel : KitBundleViewModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()


    override fun objectLoaded() {
        // The whole initParam object is dispatched as it is, with no fields picked out or
        // reshaped.
        val kitBundle = this.initParam
        gateway.dispatch(InitKitBundle(currentObject.id, kitBundle))
    }
}

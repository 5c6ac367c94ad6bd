/*
 * When the object loads, this model tags it in the shop store with the PAY_PAL item view type,
 * keyed by the object's id.
 */
package tanks.client.lobby.models.shop.specialkit.view

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.specialkit.view.PayPalKitViewModelBase

import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.ShopState

class PayPalKitViewModel : PayPalKitViewModelBase(), ObjectLoadListener, PayPalKitView{
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()
    override fun objectLoaded(){
        // The id comes from Model.currentObject while objectLoaded runs.
        gateway.dispatch(InitItemViewType(Model.currentObject.id, ItemViewType.PAY_PAL))
    }
}

/*
 * When the object loads, the shop store records which pay mode restricts it, keyed by the object's
 * id.
 */
package tanks.client.lobby.models.shop.specialkit

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.enable.paymode.RestrictionByPayModeModelBase

import tanks.client.lobby.redux.shop.InitRestrictionByPayMode
import tanks.client.lobby.redux.shop.ShopState

class RestrictionByPayModeModel: RestrictionByPayModeModelBase(), ObjectLoadListener{

    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()

    override fun objectLoaded(){
        // Model.currentObject is read during objectLoaded, so the id belongs to the object that is
        // loading.
        gateway.dispatch(InitRestrictionByPayMode(Model.currentObject.id, initParam.payMode.id))
    }
}

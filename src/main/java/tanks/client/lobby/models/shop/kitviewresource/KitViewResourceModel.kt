/*
 * When its object loads, this model registers it in the shop state as a single-item kit with one
 * InitSingleItemKit action keyed by the object's id.
 */
package tanks.client.lobby.models.shop.kitviewresource

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.kitview.KitViewResourceModelBase

import tanks.client.lobby.redux.shop.InitSingleItemKit
import tanks.client.lobby.redux.shop.ShopState
import tanks.client.lobby.redux.shop.SingleItemKit

class KitViewResourceModel : KitViewResourceModelBase(), ObjectLoadListener {

    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()

    override fun objectLoaded() {
        // SingleItemKit uses only its default constructor, so no initParam value reaches the shop
        // state from this model.
        gateway.dispatch(InitSingleItemKit(
            itemId = Model.currentObject.id,
            singleItemKit = SingleItemKit()
        ))
    }

}

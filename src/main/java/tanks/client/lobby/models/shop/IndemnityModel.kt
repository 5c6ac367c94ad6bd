/*
 * Forwards an item's compensation size from initParam to the shop store when the object loads,
 * keyed by currentObject.id.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.indemnity.IndemnityModelBase

import tanks.client.lobby.redux.shop.InitCompensation
import tanks.client.lobby.redux.shop.ShopState

class IndemnityModel : IndemnityModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()

    override fun objectLoaded() {
        // indemnitySize is passed through unchanged, with no range check.
        gateway.dispatch(InitCompensation(currentObject.id, initParam.indemnitySize))
    }
}

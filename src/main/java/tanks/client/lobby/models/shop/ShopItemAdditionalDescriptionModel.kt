/*
 * On load, this copies an optional additional description from the init parameters into the shop
 * state for this object.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.description.ShopItemAdditionalDescriptionModelBase

import tanks.client.lobby.redux.shop.InitAdditionalDescription

class ShopItemAdditionalDescriptionModel : ShopItemAdditionalDescriptionModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<*> by ServiceDelegate()

    override fun objectLoaded() {
        val additionalDescription = initParam.additionalDescription
        // A null description dispatches nothing, so no InitAdditionalDescription action is sent
        // for this id.
        if (additionalDescription != null) {
            gateway.dispatch(InitAdditionalDescription(currentObject.id, additionalDescription))
        }
    }
}

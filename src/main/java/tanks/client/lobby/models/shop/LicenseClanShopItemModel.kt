/*
 * Sets a clan license shop item's display name and extra description in the shop store on load.
 * Both values come from initParam and are keyed by currentObject.id.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.garageitem.licenseclan.LicenseClanShopItemModelBase

import tanks.client.lobby.redux.shop.InitAdditionalDescription
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ShopItemName
import tanks.client.lobby.redux.shop.ShopState

class LicenseClanShopItemModel : LicenseClanShopItemModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()


    override fun objectLoaded() {
        val model = this.initParam
        // Name and description must both be non-null, or !! throws NullPointerException. A null
        // description fails only after the name action has already been dispatched.
        gateway.dispatch(InitShopItemName(currentObject.id, ShopItemName(model.name!!, "")))
        gateway.dispatch(InitAdditionalDescription(currentObject.id, model.description!!))
    }
}

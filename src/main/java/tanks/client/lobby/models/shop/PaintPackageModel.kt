/*
 * When a paint package object finishes loading, this pushes its display data into the shop Redux
 * state. It sends the name and description from the init parameters, then the PAINT view type,
 * both keyed by the object's id.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.paintpackage.PaintPackageModelBase

import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.ShopItemName
import tanks.client.lobby.redux.shop.ShopState

class PaintPackageModel : PaintPackageModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()

    override fun objectLoaded() {
        gateway.dispatch(InitShopItemName(currentObject.id, ShopItemName(initParam.name, initParam.description)))
        gateway.dispatch(InitItemViewType(currentObject.id, ItemViewType.PAINT))
    }
}

/*
 * When a kit package object finishes loading, objectLoaded writes three separate entries into the
 * shop state through the Redux gateway. They are the kit contents, the item name and the view
 * type. All three are keyed by the same current object id.
 */
package tanks.client.lobby.models.shop.kit

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageModelBase

import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitKitPackage
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.KitPackage
import tanks.client.lobby.redux.shop.ShopItemName
import tanks.client.lobby.redux.shop.ShopState

class KitPackageModel : KitPackageModelBase(), ObjectLoadListener {

    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()

    override fun objectLoaded() {
        // showDetails and itemInfos are copied from initParam unchanged; no filtering or defaults
        // are applied before dispatch.
        gateway.dispatch(InitKitPackage(
            itemId = Model.currentObject.id,
            kitPackage = KitPackage(
                showDetails = initParam.showDetails,
                itemsInfo = initParam.itemInfos
            )
        ))

        // The display name comes from initParam, while the description is always passed empty here.
        gateway.dispatch(InitShopItemName(
            itemId = Model.currentObject.id,
            shopItemName = ShopItemName(
                name = initParam.name,
                description = ""
            )
        ))

        // The view type is the constant KIT and does not depend on initParam.
        gateway.dispatch(InitItemViewType(
            itemId = Model.currentObject.id,
            itemViewType = ItemViewType.KIT
        ))
    }

}

/*
 * When its object loads, this sets up a rename item in the shop state through three actions keyed
 * by the object id. They carry the RENAME view type, a name from the init parameters with an empty
 * description, and an additional description.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.osgi.service.locale.LocalizationService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.renameshopitem.RenameShopItemModelBase

import tanks.client.html5.lobby.models.R
import tanks.client.lobby.redux.shop.InitAdditionalDescription
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.ShopItemName
import tanks.client.lobby.redux.shop.ShopState

class RenameShopItemModel : RenameShopItemModelBase(), ObjectLoadListener {
    private val localeService: LocalizationService by ServiceDelegate()
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()

    override fun objectLoaded() {
        gateway.dispatch(InitItemViewType(currentObject.id, ItemViewType.RENAME))
        gateway.dispatch(InitShopItemName(currentObject.id, ShopItemName(initParam.name, "")))
        // The additional description comes from a fixed localized string resource rather than the
        // init parameters, so every rename item gets the same text.
        gateway.dispatch(InitAdditionalDescription(currentObject.id, localeService.getText(R.string.shop_rename_item_shop_description)))
    }
}

/*
 * Publishes a gold box package to the shop store on load. It first tags the item's view type as
 * gold, then builds a display name from initParam.count and a localized word, and dispatches that
 * name. Both actions use currentObject.id, so the store links them to one item.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.osgi.service.locale.LocalizationService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.goldboxpackage.GoldBoxPackageModelBase

import tanks.client.html5.lobby.models.R
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.ShopItemName
import tanks.client.lobby.redux.shop.ShopState

class GoldBoxPackageModel : GoldBoxPackageModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()
    private val localeService: LocalizationService by ServiceDelegate()

    override fun objectLoaded() {
        gateway.dispatch(InitItemViewType(currentObject.id, ItemViewType.GOLD))
        // Only a count of exactly 1 takes the singular text, while 0 and every other value take
        // the plural one.
        val count = initParam.count
        // For count 3 this builds "3", then the localized plural text with its own
        // leading space.
        val goldBoxText = StringBuilder().append(count)
                .append(
                        if (count == 1) " ${localeService.getText(R.string.gold_box_one)}"
                        else " ${localeService.getText(R.string.gold_box_many)}"
                )
                .toString()
        // The built text goes in as the first ShopItemName argument, and the second argument is
        // left empty.
        gateway.dispatch(InitShopItemName(currentObject.id, ShopItemName(goldBoxText, "")))
    }
}

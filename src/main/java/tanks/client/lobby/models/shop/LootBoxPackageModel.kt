/*
 * Builds the display name for a loot box package on load and sends it to the store with a loot box
 * view type. getDeclension picks the word by UI language and count, and getRuPostfix supplies the
 * ending for RU and UK.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.osgi.service.locale.Lang
import alternativa.osgi.service.locale.LocalizationService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.lootbox.LootBoxPackageModelBase

import tanks.client.html5.lobby.models.R
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.ShopItemName

class LootBoxPackageModel : LootBoxPackageModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<*> by ServiceDelegate()
    private val localeService: LocalizationService by ServiceDelegate()


    override fun objectLoaded() {
        val count = initParam.count
        val lootBoxText = "$count ${getDeclension(count)}"
        gateway.dispatch(InitItemViewType(currentObject.id, ItemViewType.LOOT_BOX))
        gateway.dispatch(InitShopItemName(currentObject.id, ShopItemName(lootBoxText, "")))
    }

    private fun getDeclension(count: Int): String = when {
        // For RU and UK the singular text is always the stem, and only the suffix changes with the
        // count.
        localeService.language == Lang.RU || localeService.language == Lang.UK ->
                "${localeService.getText(R.string.gold_box_one)}${getRuPostfix(count)}"

        count == 1 -> localeService.getText(R.string.gold_box_one)
        else -> localeService.getText(R.string.gold_box_many)
    }

    // Russian plural ending for the given count
    private fun getRuPostfix(count: Int): String = when {
         // This check runs first, so 11 to 14 take the many ending rather than the one or few
         // ending. For example, 12 gives 12 % 100 = 12, which falls in this range.
         count % 100 in 11..20 -> "ов"
         // For example, 21 and 101 end in 1 and get no suffix.
         1 == count % 10 -> ""
         // For example, 3 and 22 land here, while 0 and 25 fall through to else.
         count % 10 in 2..4 -> "а"
        else -> "ов"
    }
}

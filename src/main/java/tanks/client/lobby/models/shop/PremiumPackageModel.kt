/*
 * Once its object loads, this fills the shop state for a premium package. It marks the item with
 * the PREMIUM view type and sets a name built from the package duration, leaving the description
 * empty.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.locale.TimeUnitService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.premiumpackage.PremiumPackageModelBase

import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.ShopItemName
import tanks.client.lobby.redux.shop.ShopState

class PremiumPackageModel : PremiumPackageModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()
    private val timeUnitService: TimeUnitService by ServiceDelegate()

    override fun objectLoaded() {
        gateway.dispatch(InitItemViewType(currentObject.id, ItemViewType.PREMIUM))
        // The name is the localized day count with a plus in front, e.g. a duration of 30 gives "+
        // " followed by the service's text for 30 days.
        val daysText = "+ " + timeUnitService.getLocalizedDaysString(initParam.durationInDays)
        gateway.dispatch(InitShopItemName(currentObject.id, ShopItemName(daysText, "")))
    }
}

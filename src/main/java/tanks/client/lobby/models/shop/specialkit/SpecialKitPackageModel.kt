/*
 * When the object loads, this model builds a SpecialKitPackage from the server's init parameters.
 * It adds a localized day string for the premium duration and an optional extra text. The package
 * is then dispatched to the shop store under the current object's id.
 */
package tanks.client.lobby.models.shop.specialkit

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.locale.TimeUnitService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.specialkit.SpecialKitPackageModelBase

import tanks.client.lobby.redux.shop.InitSpecialKitPackage
import tanks.client.lobby.redux.shop.ShopState
import tanks.client.lobby.redux.shop.SpecialKitPackage

class SpecialKitPackageModel : SpecialKitPackageModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()
    private val timeUnitService: TimeUnitService by ServiceDelegate()

    override fun objectLoaded() {
        // The text is computed once, so the text field and the last flag always agree, and the
        // flag is true only when a text exists.
        val additionalText = getAdditionalText()
        val skp = SpecialKitPackage(
            initParam.crystalsAmount,
            initParam.premiumDurationInDays,
            timeUnitService.getLocalizedDaysString(initParam.premiumDurationInDays),
            initParam.everySupplyAmount,
            initParam.goldAmount,
            initParam.withAdditionalItem,
            initParam.itemsCount,
            additionalText,
            additionalText != null
        )
        gateway.dispatch(InitSpecialKitPackage(Model.currentObject.id, skp))
    }

    /**
     * Only the first entry of texts is used, and an empty list gives null, which sets the flag to
     * false.
     */
    private fun getAdditionalText(): String? =
        if (initParam.texts.isNotEmpty()) initParam.texts.first().text else null
}

package tanks.client.lobby.models.shop.kitviewresource

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.kitview.KitViewButtonWithPriceModelBase

import tanks.client.lobby.redux.shop.InitSpecialKitPackage
import tanks.client.lobby.redux.shop.ShopState
import tanks.client.lobby.redux.shop.SpecialKitPackage

class KitViewButtonWithPriceModel: KitViewButtonWithPriceModelBase(), ObjectLoadListener {

    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()

    override fun objectLoaded() {
        // Every loaded object dispatches the same SpecialKitPackage, built only from constants:
        // zero amounts and durations, an empty duration text, and no additional item. No initParam
        // field is read.
        gateway.dispatch(InitSpecialKitPackage(
            itemId = Model.currentObject.id,
            specialKitPackage = SpecialKitPackage(
                crystalsAmount = 0,
                premiumDurationInDays = 0,
                localizedDaysPremiumDuration = "",
                everySupplyAmount = 0,
                goldAmount = 0,
                withAdditionalItem = false,
                itemsCount = 0
            )
        ))
    }

}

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
        // zero prices, times and itemId, an empty id, and showTimer false. No initParam field is
        // read.
        gateway.dispatch(InitSpecialKitPackage(
            objectId = Model.currentObject.id,
            item = SpecialKitPackage(
                timeLeft = 0,
                crystalPrice = 0,
                id = "",
                itemId = 0,
                originalCrystalPrice = 0,
                showTimer = false,
                timeToPlay = 0
            )
        ))
    }

}

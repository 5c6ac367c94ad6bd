/*
 * When a shop item loads, this records its featuring settings in the shop state. The settings are
 * whether it shows in the featuring category, whether it is hidden in its original category, and
 * its position.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.featuring.ShopItemFeaturingModelBase

import tanks.client.lobby.models.shop.specialkit.view.PayPalKitView
import tanks.client.lobby.redux.shop.FeatureItem
import tanks.client.lobby.redux.shop.InitFeatureItem
import tanks.client.lobby.redux.shop.ShopState

class ShopItemFeaturingModel : ShopItemFeaturingModelBase(), ObjectLoadListener {

    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()

    override fun objectLoaded() {
        val locatedInFeaturingCategory = initParam.locatedInFeaturingCategory
        val hiddenInOriginalCategory = initParam.hiddenInOriginalCategory
        // PayPal kits never appear in the featuring category
        val located = if (currentObject.hasModel(PayPalKitView::class)) false else locatedInFeaturingCategory
        // Only the located flag is overridden; for PayPal kits the hidden flag and position still
        // come straight from the init parameters.
        gateway.dispatch(InitFeatureItem(currentObject.id, FeatureItem(located, hiddenInOriginalCategory, initParam.position)))

    }
}

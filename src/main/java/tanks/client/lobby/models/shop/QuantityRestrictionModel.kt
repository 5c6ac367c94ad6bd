/*
 * As soon as its object loads, this flags a quantity-restricted shop item as a one-time purchase
 * in the shop state.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.quantityrestriction.QuantityRestrictionModelBase

import tanks.client.lobby.redux.shop.InitOneTimePurchaseItem
import tanks.client.lobby.redux.shop.OneTimePurchaseItem
import tanks.client.lobby.redux.shop.ShopState

class QuantityRestrictionModel : QuantityRestrictionModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<ShopState> by ServiceDelegate()

    override fun objectLoaded() {
        // Both flags passed to OneTimePurchaseItem are fixed at true; nothing from the init
        // parameters affects them.
        gateway.dispatch(InitOneTimePurchaseItem(currentObject.id, OneTimePurchaseItem(true, true)))
    }

    override fun reservationAbort() {

    }
}

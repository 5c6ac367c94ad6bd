/*
 * Turns redux LoadShop actions into server payment-loading requests for as long as the object
 * stays loaded. objectLoaded registers the handler and objectUnloaded removes it. For each action
 * the handler sends exactly one request, picked in a fixed order: the shop category if set, else a
 * garage item found in the current object's space, else a shop item found there, else NO_CATEGORY.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.payment.loader.PaymentLoaderModelBase
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.LoadShop

class PaymentLoaderModel(
            private val gateway: ReduxToModelGateway<TOState>
): PaymentLoaderModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(LoadShop::class) { action ->
                val shopCategory = action.shopCategory
                // A set category wins outright, and the item ids are then never looked at.
                if (shopCategory != null) {
                    server.loadPayment(shopCategory)
                } else {
                    val garageItem = action.garageItem
                    if (garageItem != null) {
                        // The id is resolved in the current object's space. An id with no matching
                        // object falls through to the shop-item check rather than failing.
                        val obj = Model.currentObject.space.getObject(garageItem.toLong())
                        if (obj != null) {
                            server.loadPaymentWithGarageItem(obj)
                            // Returning here sends only one request, so a garage item that
                            // resolves overrides any shop item on the same action.
                            return@add
                        }
                    }
                    val shopItem = action.shopItem
                    if (shopItem != null) {
                        val obj = Model.currentObject.space.getObject(shopItem.toLong())
                        if (obj != null) {
                            server.loadPaymentWithShopItem(obj)
                            return@add
                        }
                    }
                    // This fallback is reached when neither id is present or resolves. For
                    // example, garageItem set to an unknown id with shopItem null ends up here.
                    server.loadPayment(ShopCategoryEnum.NO_CATEGORY)
                }
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}

/*
 * Connects the product purchase model to the Redux store through the gateway. Once loaded, it
 * subscribes to the gateway and forwards PurchaseByCoin and PurchaseByCrystal actions to the
 * server, throttled per product id by a shared cooldown set. The overridden result callbacks turn
 * into dispatched actions: notifications, the success modal, order-processing cleanup and a shop
 * reload. Purchases are only forwarded between objectLoaded and objectUnloaded, which removes the
 * subscription.
 */
package tanks.client.lobby.models.product

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.osgi.service.locale.LocalizationService

import com.minofen.redux.model.ReduxToModelGateway

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.panel.model.donationalert.types.DonationData
import projects.tanks.multiplatform.panel.model.product.purchase.ProductPurchaseModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.PurchaseDialogActions
import tanks.client.lobby.redux.garage.RemoveItemFromOrderProcessing
import tanks.client.lobby.redux.navigation.ModalActions
import tanks.client.lobby.redux.navigation.ModalNavigationRoot
import tanks.client.lobby.redux.notification.Notification
import tanks.client.lobby.redux.notification.NotificationActions
import tanks.client.lobby.redux.shop.DeleteOneTimePurchaseItem
import tanks.client.lobby.redux.shop.PurchaseByCoin
import tanks.client.lobby.redux.shop.PurchaseByCrystal
import tanks.client.lobby.redux.shop.ReloadShop

class ProductPurchaseModel (
        private val gateway: ReduxToModelGateway<TOState>
) : ProductPurchaseModelBase(), ObjectLoadListener, ObjectUnloadListener {

    /**
     * Used only to turn the resource keys from ProductPurchaseLocalization into notification text.
     */
    private val localizationService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    /**
     * Holds product ids whose cooldown window is open. An id is added when its request is sent and
     * removed by a coroutine later, so a repeat request inside the window is dropped, not queued.
     */
    private val cooldowns = mutableSetOf<Long>()

    override fun objectLoaded() {
        // The subscription is keyed by this instance, which is what objectUnloaded passes to
        // unsubscribe.
        gateway.subscribe(this) {
            add(PurchaseByCoin::class) { action ->
                executeWithCooldown(action.productId) {
                    server.buyForCoinById(action.productId, action.amount, action.sourceCategory)
                }
            }
            add(PurchaseByCrystal::class) {
                executeWithCooldown(it.productId) {
                    server.buyForCrystalById(it.productId, it.amount, it.sourceCategory)
                }
            }
        }
    }

    // Ignores repeated requests for the same product within 300 ms
    private fun executeWithCooldown(productId: Long, callback: () -> Unit) {
        // For example, two actions for id 5 arriving 100 ms apart send one server call, and a
        // third arriving at 350 ms is sent.
        if (!cooldowns.contains(productId)) {
            cooldowns.add(productId)
            callback()
            // The removal runs on GlobalScope, so objectUnloaded does not cancel it, and the id
            // still clears after its delay.
            GlobalScope.launch {
                delay(300)
                cooldowns.remove(productId)
            }
        }
    }

    /**
     * Success passes true to RemoveItemFromOrderProcessing. The dialog and SuccessfulPurchase
     * modal appear only when showAlert is set.
     */
    override fun goodsPurchased(itemId: Long?, data: DonationData, showAlert: Boolean) {
        if (showAlert) {
            gateway.dispatch(PurchaseDialogActions.SuccessfullyPurchase(data.goods))
            gateway.dispatch(ModalActions.AddModal(ModalNavigationRoot.Shop.SuccessfulPurchase))
        }

        gateway.dispatch(RemoveItemFromOrderProcessing(itemId, true))
    }

    override fun notEnoughCash(itemId: Long?, currency: GameCurrencyEnum) {
        // The when has no else branch, so it must cover every GameCurrencyEnum value for this
        // expression to compile.
        val text =
            when (currency) {
                GameCurrencyEnum.CRY -> localizationService.getText(ProductPurchaseLocalization.notEnoughCrystalKey)
                GameCurrencyEnum.COIN -> localizationService.getText(ProductPurchaseLocalization.notEnoughCoinKey)
            }
        gateway.dispatch(NotificationActions.AddNotification(Notification(text, 10000)))
        // Failure paths pass false here, where goodsPurchased passes true.
        gateway.dispatch(RemoveItemFromOrderProcessing(itemId, false))
    }

    override fun purchaseFailed(itemId: Long?) {
        gateway.dispatch(NotificationActions.AddNotification(Notification(localizationService.getText(ProductPurchaseLocalization.purchaseFailedKey), 10000)))
        gateway.dispatch(RemoveItemFromOrderProcessing(itemId, false))
        // Unlike notEnoughCash, a failed purchase also reloads the shop.
        gateway.dispatch(ReloadShop())
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun hideItem(id: Long) {
        gateway.dispatch(DeleteOneTimePurchaseItem(id))
    }
}

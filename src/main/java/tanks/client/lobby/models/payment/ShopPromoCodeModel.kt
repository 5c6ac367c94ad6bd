/*
 * Connects the promo-code shop item to the redux store in both directions. Loading subscribes so
 * that each SendPromoCodeForActivate action sends its code to the server. It then registers the
 * item's localized name and PROMO_CODE view type under the current object's id. Server replies
 * become store actions: success dispatches PromoCodeActivated, while invalid and blocked both
 * dispatch PromoCodeNotActivated. Unloading removes the subscription.
 */
package tanks.client.lobby.models.payment

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.osgi.service.locale.LocalizationService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.shop.promo.ShopPromoCodeModelBase
import tanks.client.html5.lobby.models.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.PromoCodeActivated
import tanks.client.lobby.redux.shop.PromoCodeNotActivated
import tanks.client.lobby.redux.shop.SendPromoCodeForActivate
import tanks.client.lobby.redux.shop.ShopItemName

class ShopPromoCodeModel(
        private val gateway: ReduxToModelGateway<TOState>
) : ShopPromoCodeModelBase(), ObjectLoadListener, ObjectUnloadListener {

    /**
     * The service is resolved through the delegate and is used only to build the item's display
     * name.
     */
    private val localeService by ServiceDelegate<LocalizationService>()

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(SendPromoCodeForActivate::class) {
                server.activatePromoCode(it.code)
            }
        }
        // The name pairs the localized promo_code text with an empty second string. It is keyed by
        // the current object's id, so it applies to this item only.
        gateway.dispatch(InitShopItemName(Model.currentObject.id, ShopItemName(localeService.getText(R.string.promo_code), "")))
        gateway.dispatch(InitItemViewType(Model.currentObject.id, ItemViewType.PROMO_CODE))
    }

    override fun codeActivated(reward: List<GoodsInfoData>) {
        gateway.dispatch(PromoCodeActivated)
    }

    override fun codeIsInvalid() {
        gateway.dispatch(PromoCodeNotActivated)
    }

    /**
     * Blocked activation dispatches the same action as an invalid code, so the store cannot tell
     * the two cases apart.
     */
    override fun codeActivationBlocked() {
        gateway.dispatch(PromoCodeNotActivated)
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}

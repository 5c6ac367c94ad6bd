/*
 * Provides a percentage discount for a shop object: on load it registers the discount with the
 * Redux store, and through its ShopDiscount members it reports and applies the same percentage to
 * prices.
 */
package tanks.client.lobby.models.shop.discount

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.discount.ShopDiscountModelBase

import tanks.client.lobby.redux.shop.DiscountItem
import tanks.client.lobby.redux.shop.SetupDiscountItem

open class ShopDiscountModel : ShopDiscountModelBase(), ShopDiscount, ObjectLoadListener {

    private val gateway by ServiceDelegate<ReduxToModelGateway<*>>()

    override fun objectLoaded() {
        // Only an enabled discount above 0% is dispatched, so a zero or disabled discount sends
        // nothing at load.
        initParam.takeIf { it.enabled && it.discountInPercent > 0 }?.let {
            gateway.dispatch(SetupDiscountItem(currentObject.id, DiscountItem(0.0, it.discountInPercent, 0)))
        }
    }

    override val isEnabled: Boolean
        get() = initParam.enabled
    override fun getDiscount() = initParam.discountInPercent

    /**
     * The percent is scaled by 0.01: a price of 200 with 15% gives 200 * (1 - 0.15) = 170, and a
     * disabled discount returns the price unchanged.
     */
    override fun applyDiscount(price: Double): Double = if (isEnabled) price * (1 - initParam.discountInPercent * 0.01) else price
}

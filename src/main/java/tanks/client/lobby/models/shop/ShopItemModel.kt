/*
 * Turns a loaded shop item object into a ShopItem record with prices, currency, flags and category
 * id, and dispatches it to the store. The category id is read through the object's
 * ShopItemCategory adapter. If the object has an enabled ShopDiscount, a second action carries the
 * discounted price and the discount value.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.panel.model.shop.price.ShopItemModelBase

import tanks.client.lobby.models.shop.discount.ShopDiscount
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.DiscountItem
import tanks.client.lobby.redux.shop.InitDiscountItem
import tanks.client.lobby.redux.shop.InitShopItem
import tanks.client.lobby.redux.shop.ShopItem

class ShopItemModel : ShopItemModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun objectLoaded() {


        val currencyName = initParam.currencyName
        val price = initParam.price
        // Without an enabled discount, discountedPrice stays equal to price, so ShopItem always
        // receives both values.
        var discountedPrice = price
        if (currentObject.hasModel(ShopDiscount::class) && currentObject.adapt(ShopDiscount::class).isEnabled) {
            discountedPrice = currentObject.adapt(ShopDiscount::class).applyDiscount(price)
        }
        val objectId = currentObject.id
        val itemId = currentObject.id
        val currentObject = currentObject
        val categoryId = currentObject.adapt(ShopItemCategory::class)
                .category.id
        val intPrice = initParam.price.toInt()
        val roundingPrecision = initParam.roundingPrecision
        val preview = initParam.preview
        // The currency id is compared to the enum names ignoring case, so "coin" and "COIN" both
        // set isCoin. Any other id leaves both flags false.
        val isCoin = initParam.currencyId.equals(GameCurrencyEnum.COIN.name, ignoreCase = true)
        val isCry = initParam.currencyId.equals(GameCurrencyEnum.CRY.name, ignoreCase = true)
        val item = ShopItem(itemId, currentObject, categoryId, intPrice, discountedPrice, price, currencyName, roundingPrecision, preview, isCoin, isCry)
        gateway.dispatch(InitShopItem(objectId, item))

        // This check repeats the one above, so InitDiscountItem is sent only when discountedPrice
        // was produced by applyDiscount. It is always sent after InitShopItem.
        if (currentObject.hasModel(ShopDiscount::class) && currentObject.adapt(ShopDiscount::class).isEnabled) {
            val discount = currentObject.adapt(ShopDiscount::class)
            gateway.dispatch(InitDiscountItem(currentObject.id, DiscountItem(discount.applyDiscount(initParam.price), discount.getDiscount())))
        }
    }
}

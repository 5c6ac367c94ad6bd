/*
 * Turns shop items into display text: a name, a price with a currency suffix and an amount, each
 * chosen by the item's category. Names and amounts are looked up by item id in the ShopItems maps.
 * Prices prefer the discounted value and are formatted by Double.toFormattedString, which either
 * rounds up to a whole number or rounds to the item's precision. Every numeric string passes
 * through format, which spaces digits in groups of three.
 */
package tanks.client.lobby.redux.shop

import alternativa.osgi.service.locale.LocalizationService
import java.math.BigDecimal
import kotlin.math.ceil
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.html5.lobby.redux.R

/**
 * PAINTS and KITS require a shopItemName entry, because getValue throws when the id is missing.
 * OTHERS falls back to the enum name. Any other category tries the card name, then the category
 * name, then the enum name.
 */
fun displayName(itemType: ShopCategoryEnum, shopItem: ShopItem, shopCategories: Categories, state: ShopItems): String {
    val name: String = when {
        itemType === ShopCategoryEnum.PAINTS || itemType === ShopCategoryEnum.KITS -> {
            state.shopItemName.getValue(shopItem.id).name
        }
        itemType === ShopCategoryEnum.OTHERS -> {
            state.shopItemName[shopItem.id]?.name ?: itemType.name
        }
        else -> {
            if (state.shopCards[shopItem.id] != null) state.shopCards.getValue(shopItem.id).name else shopCategories.categories[shopItem.categoryId]?.name ?: itemType.name
        }
    }
    return name
}
fun displayPrice(shopItem: ShopItem, state: ShopItems, localizationService: LocalizationService): String {
    // Only a base price of exactly 0.0 counts as free; the discount price is not checked at this
    // point.
    if (shopItem.price == 0.0) {
        return localizationService.getText(R.string.SHOP_FREE)
    }
    var price: String
    val priceForDisplay: Double = state.discountItems[shopItem.id]?.priceWithAllDiscount ?: shopItem.price
    price = priceForDisplay.toFormattedString(shopItem.roundingPrecision, shopItem.currencyName)
    price += " "
    var sellingForGameCurrency: Boolean
    // Coin and crystal items get an empty suffix and keep only the trailing space. All other items
    // get their currency name, passed through getLocalizedCurrency.
    if (shopItem.isSellingForCoin) {
        sellingForGameCurrency = true
    } else {
        sellingForGameCurrency = shopItem.isSellingForCrystal
    }
    price += getLocalizedCurrency(if (sellingForGameCurrency) "" else shopItem.currencyName)
    return price
}
private fun getLocalizedCurrency(currency: String): String {
    val localized: String = when (currency.uppercase()) {
        "CNY" -> "元"
        else -> currency
    }
    return localized
}
fun displayAmount(itemType: ShopCategoryEnum, shopItem: ShopItem, state: ShopItems): String {
    var amount: String
    // COINS requires a coinPackage entry and CRYSTALS requires a crystalKitPackage entry, because
    // getValue throws otherwise. A crystal count of zero or less yields an empty string.
    if (itemType === ShopCategoryEnum.COINS) {
        amount = state.coinPackage.getValue(shopItem.id).amount.toFormattedString()
    } else if (itemType === ShopCategoryEnum.CRYSTALS) {
        val count = state.crystalKitPackage.getValue(shopItem.id).crystals
        amount = if (count > 0) count.toFormattedString() else ""
    } else if (itemType === ShopCategoryEnum.LOOT_BOXES || itemType === ShopCategoryEnum.EVENT_BOXES || itemType === ShopCategoryEnum.GOLD_BOXES || itemType === ShopCategoryEnum.PREMIUM || itemType === ShopCategoryEnum.TANKCOIN_BOXES || itemType === ShopCategoryEnum.TEMPORARY || itemType === ShopCategoryEnum.STARS) {
        amount = state.shopItemName[shopItem.id]?.name ?: itemType.name
    } else {
        amount = ""
    }
    return amount
}
fun Int.toFormattedString(): String {
    return toFormattedNumber(this.toString())
}
fun Double.toFormattedString(roundingPrecision: Int, currencyName: String): String {
    // Crystals and coins are shown as whole numbers rounded up
    return if (currencyName == "CRY" || currencyName == "COIN") {
        // For example, 12.3 CRY becomes 13.
        format(ceil(this).toInt().toString())
    }
    else {
        // Other currencies keep exactly roundingPrecision decimals. For example, 1234.5 at
        // precision 2 gives 1234.50, which is shown as 1 234.50.
        var rounded: BigDecimal = BigDecimal(this).setScale(roundingPrecision, 5)
        toFormattedNumber(rounded.toString())
    }
}
private fun toFormattedNumber(number: String): String {
    var result: String
    // Only the integer part is grouped; the digits after the point are kept as they are.
    if (number.indexOf(".") != -1) {
        val first = number.substringBefore(".")
        val second = number.substringAfter(".")
        result = format(first) + "." + second
    }
    else {
        result = format(number)
    }
    return result
}
// Groups digits in threes from the right, separated by spaces
private fun format(text: String): String {
    // For example, 1234567 reverses to 7654321 and chunks into 765, 432 and 1. Joining and
    // reversing then gives 1 234 567.
    val reversedParts = text.reversed().chunked(3)
    return reversedParts.joinToString(" ").reversed()
}

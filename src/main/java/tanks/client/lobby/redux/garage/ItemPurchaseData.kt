/*
 * Holds the price and availability flags for buying a garage item, and derives from them whether
 * it can be bought, whether it is discounted, and which currency it costs.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

data class ItemPurchaseData(
        val isAvailable: Boolean = true,
        val nextIsBuyable: Boolean = true,
        val item: GarageItem? = null,
        val amount: Int = 1,
        val priceWithoutDiscount: Int,
        val priceWithDiscount: Int,
        val discountInPercent: Int,
        val isSellingForCrystals: Boolean,
        val isSellingForCoins: Boolean,
        val isAvailableByCrystals: Boolean,
        val isAvailableByCoins: Boolean,
        val isAvailableByRank: Boolean,
        val minRank: Int = 0,
        val isAvailableByPremium: Boolean
) {
    /**
     * Every gate must pass, but being affordable in either currency is enough; for example,
     * crystals false and coins true still allows buying.
     */
    val canBuy: Boolean
        get() {
            return isAvailable && (isAvailableByCrystals || isAvailableByCoins) && isAvailableByRank && isAvailableByPremium
        }

    /**
     * Only a positive percentage counts, so zero or a negative value means no discount.
     */
    val isDiscounted: Boolean
        get() = discountInPercent > 0

    /**
     * Coins win when both selling flags are set; with neither set, crystals are used.
     */
    val currency: GameCurrencyEnum
        get() = if (isSellingForCoins) GameCurrencyEnum.COIN else if (isSellingForCrystals) GameCurrencyEnum.CRY else GameCurrencyEnum.CRY

}

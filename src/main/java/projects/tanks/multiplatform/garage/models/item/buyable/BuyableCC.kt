/*
 * Carries the buyable model's constructor data: whether an item can be bought, in which currency,
 * and its price before any discount.
 */
package projects.tanks.multiplatform.garage.models.item.buyable

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

class BuyableCC {
    var buyable: Boolean = false

    /**
     * The empty constructor leaves this unset, so toString or any other read before assignment
     * throws.
     */
    lateinit var currencyId: GameCurrencyEnum

    var priceWithoutDiscount: Int = 0

    constructor()

    constructor(buyable: Boolean, currencyId: GameCurrencyEnum, priceWithoutDiscount: Int) {
        this.buyable = buyable
        this.currencyId = currencyId
        this.priceWithoutDiscount = priceWithoutDiscount
    }

    override fun toString(): String {
        var result = "BuyableCC [" + "buyable = " + buyable + " "
        result += "currencyId = " + currencyId + " "
        result += "priceWithoutDiscount = " + priceWithoutDiscount + " "
        return result + "]"
    }
}

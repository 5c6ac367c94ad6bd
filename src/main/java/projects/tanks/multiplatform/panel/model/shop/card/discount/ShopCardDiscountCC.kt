/*
 * Data holder for a shop card discount, with a whole-number percentage and a nullable old price.
 * Both default to zero, and toString prints both fields inside brackets.
 */
package projects.tanks.multiplatform.panel.model.shop.card.discount

class ShopCardDiscountCC {
    var discountInPercent: Int = 0
    var oldPrice: Double? = 0.0

    constructor() {
    }

    constructor(discountInPercent: Int, oldPrice: Double?) {
        this.discountInPercent = discountInPercent
        this.oldPrice = oldPrice
    }

    override fun toString(): String {
        var result = "ShopCardDiscountCC ["
        result += "discountInPercent = " + discountInPercent + " "
        result += "oldPrice = " + oldPrice + " "
        result += "]"
        return result
    }
}

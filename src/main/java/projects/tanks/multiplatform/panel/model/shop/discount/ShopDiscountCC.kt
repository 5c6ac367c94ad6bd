/*
 * Carries a discount percentage and an enabled flag. With no arguments they default to 0 and
 * false.
 */
package projects.tanks.multiplatform.panel.model.shop.discount

class ShopDiscountCC() {

    var `discountInPercent`: Int = 0

    var `enabled`: Boolean = false

    constructor(
        `discountInPercent`: Int,
        `enabled`: Boolean
    ) : this() {

        this.`discountInPercent` = `discountInPercent`
        this.`enabled` = `enabled`
    }

    override fun toString(): String { 

        var res = "ShopDiscountCC [discountInPercent = ${`discountInPercent`} "

        // Each field's text ends with a space, so the default object prints "ShopDiscountCC
        // [discountInPercent = 0 enabled = false ]".
        res += "enabled = ${`enabled`} "

        return "$res]"
    }
}

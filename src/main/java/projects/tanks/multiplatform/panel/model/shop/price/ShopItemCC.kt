/*
 * Holds a shop item's price data: a currency id and name, an optional preview image, a price and a
 * rounding precision, all of them mutable.
 */
package projects.tanks.multiplatform.panel.model.shop.price

import alternativa.resources.types.ImageResource

open class ShopItemCC {

    /**
     * With the empty constructor this and currencyName stay unset, and toString then throws
     * UninitializedPropertyAccessException when it reads them.
     */
    lateinit var currencyId: String

    lateinit var currencyName: String

    var preview: ImageResource? = null

    var price: Double = 0.0

    var roundingPrecision: Int = 0

    constructor() {}

    constructor(
            currencyId: String,
            currencyName: String,
            preview: ImageResource?,
            price: Double,
            roundingPrecision: Int
    ) {

        this.currencyId = currencyId
        this.currencyName = currencyName
        this.preview = preview
        this.price = price
        this.roundingPrecision = roundingPrecision
    }

    /**
     * With price 9.5 and no preview it gives "ShopItemCC [currencyId = a currencyName = b preview
     * = null price = 9.5 roundingPrecision = 0 ]".
     */
    override fun toString(): String {
        var attr = "ShopItemCC ["

        attr += "currencyId = "
        attr += this.currencyId
        attr += " "

        attr += "currencyName = "
        attr += this.currencyName
        attr += " "

        attr += "preview = "
        attr += this.preview
        attr += " "

        attr += "price = "
        attr += this.price
        attr += " "

        attr += "roundingPrecision = "
        attr += this.roundingPrecision
        attr += " "
        return attr + "]"
    }
}

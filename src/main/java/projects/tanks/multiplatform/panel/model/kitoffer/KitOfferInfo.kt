/*
 * Holds one kit offer as the protocol codec decodes it: the currency name, its rounding precision,
 * a localized image, the price and the shop item the offer refers to.
 */
package projects.tanks.multiplatform.panel.model.kitoffer

import alternativa.client.type.IGameObject
import alternativa.resources.types.LocalizedImageResource

class KitOfferInfo {
    lateinit var currencyName: String
    var currencyRoundPrecision: Int = 0
    lateinit var image: LocalizedImageResource
    var price: Double = 0.0
    lateinit var shopItem: IGameObject

    /**
     * The empty constructor leaves the lateinit fields unset, so each one must be assigned before
     * it is read, including by toString.
     */
    constructor()

    constructor(currencyName: String, currencyRoundPrecision: Int, image: LocalizedImageResource, price: Double, shopItem: IGameObject) {
        this.currencyName = currencyName
        this.currencyRoundPrecision = currencyRoundPrecision
        this.image = image
        this.price = price
        this.shopItem = shopItem
    }

    /**
     * Builds the text by concatenation and reads every lateinit field, so it throws if any of them
     * is still unassigned.
     */
    override fun toString(): String {
        var result: String = "KitOfferInfo ["
        result += "currencyName = " + currencyName + " "
        result += "currencyRoundPrecision = " + currencyRoundPrecision + " "
        result += "image = " + image + " "
        result += "price = " + price + " "
        result += "shopItem = " + shopItem + " "
        result += "]"
        return result
    }

}

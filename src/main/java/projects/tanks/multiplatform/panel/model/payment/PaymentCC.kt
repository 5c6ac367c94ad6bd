/*
 * Holds the data a payment model is constructed with: the selected shop category, a flag for
 * hiding links, a description text, and lists of game objects for pay modes, shop categories and
 * shop items. The full constructor fills all six fields at once. The empty one leaves them to be
 * assigned later.
 */
package projects.tanks.multiplatform.panel.model.payment

import alternativa.client.type.IGameObject

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

class PaymentCC {
    lateinit var currentCategoryType: ShopCategoryEnum
    var hideLinks: Boolean = false
    lateinit var manualDescription: String
    lateinit var payModes: List<IGameObject>
    lateinit var shopCategories: List<IGameObject>
    lateinit var shopItems: List<IGameObject>

    /**
     * With this constructor every lateinit field stays unassigned, so reading one (toString
     * included) throws UninitializedPropertyAccessException until it is set.
     */
    constructor()

    constructor(currentCategoryType: ShopCategoryEnum, hideLinks: Boolean, manualDescription: String, payModes: List<IGameObject>, shopCategories: List<IGameObject>, shopItems: List<IGameObject>) {
        this.currentCategoryType = currentCategoryType
        this.hideLinks = hideLinks
        this.manualDescription = manualDescription
        this.payModes = payModes
        this.shopCategories = shopCategories
        this.shopItems = shopItems
    }

    /**
     * Produces "PaymentCC [" followed by name = value pairs, each ending in a space, so a space
     * always comes before the closing bracket.
     */
    override fun toString(): String {
        var result: String
        result = "PaymentCC [";
        result += "currentCategoryType = " + currentCategoryType + " ";
        result += "hideLinks = " + hideLinks + " ";
        result += "manualDescription = " + manualDescription + " ";
        result += "payModes = " + payModes + " ";
        result += "shopCategories = " + shopCategories + " ";
        result += "shopItems = " + shopItems + " ";
        result += "]";
        return result;
    }
}

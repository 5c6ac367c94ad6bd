/*
 * Carries the constructor data for the shop abonement model: one shop category, which toString
 * prints.
 */
package projects.tanks.multiplatform.garage.models.shopabonement

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

class ShopAbonementCC() {
    /**
     * The no-argument constructor leaves this unset, and reading it before assignment throws.
     */
    lateinit var shopCategory: ShopCategoryEnum

    constructor(shopCategory: ShopCategoryEnum) : this() {
        this.shopCategory = shopCategory
    }


    override fun toString(): String {
        var res = "ShopAbonementCC ["
        res += "shopCategory = $shopCategory" + " "
        res += "]"
        return res
    }
}

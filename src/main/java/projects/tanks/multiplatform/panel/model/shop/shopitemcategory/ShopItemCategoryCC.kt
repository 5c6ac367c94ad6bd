/*
 * Holds one game-object reference as the constructor data for the shop item category model, and
 * prints it in a bracketed line.
 */
package projects.tanks.multiplatform.panel.model.shop.shopitemcategory

import alternativa.client.type.IGameObject

class ShopItemCategoryCC()
{
    lateinit var category: IGameObject

    constructor(category: IGameObject): this()
    {
        this.category = category
    }

    override fun toString(): String
    {
        var result = "ShopItemCategoryCC ["
        result += "category = " + category + " "
        return result + "]"
    }
}

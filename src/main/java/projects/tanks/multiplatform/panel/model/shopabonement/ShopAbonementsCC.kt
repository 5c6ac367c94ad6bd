/*
 * Carries the list of game objects for the categories with a bonus, and prints it in toString.
 */
package projects.tanks.multiplatform.panel.model.shopabonement

import alternativa.client.type.IGameObject

class ShopAbonementsCC {
    /**
     * Reading this, toString included, before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var categoriesWithBonus: List<IGameObject>

    constructor() {}

    constructor(categoriesWithBonus: List<IGameObject>) {
        this.categoriesWithBonus = categoriesWithBonus
    }

    override fun toString(): String {
        var str = "ShopAbonementsCC ["
        str += "categoriesWithBonus = $categoriesWithBonus "
        return "$str]"
    }
}

/*
 * Carries the item category model's constructor data, a single ItemCategoryEnum, and renders it as
 * text.
 */
package projects.tanks.multiplatform.garage.models.item.category

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

class ItemCategoryCC {
    /**
     * Unset after the empty constructor; reading it first throws.
     */
    lateinit var category: ItemCategoryEnum

    constructor()

    constructor(category: ItemCategoryEnum) {
        this.category = category
    }

    override fun toString(): String {
        var result = "ItemCategoryCC [" + "category = " + category + " "
        return result + "]"
    }
}

/*
 * Carries the item's view category for the view-category model. After the no-argument constructor,
 * category must be assigned before any read, including toString, or Kotlin throws.
 */
package projects.tanks.multiplatform.garage.models.item.view

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

class ItemViewCategoryCC() {
    lateinit var category : ItemViewCategoryEnum
    constructor(category : ItemViewCategoryEnum) : this() {
        this.category = category
    }
    override fun toString() : String {
        var result = "ItemViewCategoryCC ["
        result += "category = " + category + " "
        result += "]"
        return result
    }
}

/*
 * Carries a shop item's featuring settings as constructor data for ShopItemFeaturingModelBase.
 * These are whether the item is hidden in its original category, whether it appears in the
 * featuring category, and an integer position.
 */
package projects.tanks.multiplatform.panel.model.shop.featuring

class ShopItemFeaturingCC {
    var hiddenInOriginalCategory: Boolean = false

    var locatedInFeaturingCategory: Boolean = false

    var position: Int = 0

    constructor(hiddenInOriginalCategory: Boolean, locatedInFeaturingCategory: Boolean, position: Int) {
        this.hiddenInOriginalCategory = hiddenInOriginalCategory
        this.locatedInFeaturingCategory = locatedInFeaturingCategory
        this.position = position
    }

    /**
     * Leaves both flags false and position 0, which are the field defaults.
     */
    constructor()

    override fun toString(): String {
        val __p = StringBuilder("ShopItemFeaturingCC [")
        __p.append("hiddenInOriginalCategory = ").append(hiddenInOriginalCategory).append(" ")
        __p.append("locatedInFeaturingCategory = ").append(locatedInFeaturingCategory).append(" ")
        __p.append("position = ").append(position).append(" ")
        return __p.toString() + "]"
    }

}

/*
 * Describes one upgrade entry: an availability flag, its view category and the seconds left until
 * the upgrade ends. The model base decodes lists of these from incoming calls.
 */
package projects.tanks.multiplatform.panel.model.garage.availableupgrades

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

open class AvailableUpgradeItem {
    var available: Boolean = false
    /**
     * This property is lateinit, and the no-argument constructor leaves it unset, so reading it,
     * including through toString, throws until it is assigned.
     */
    lateinit var category: ItemViewCategoryEnum
    var timeToEndUpgradeInSec: Long = 0

    constructor() {}

    constructor(available: Boolean, category: ItemViewCategoryEnum, timeToEndUpgradeInSec: Long) {
        this.available = available
        this.category = category
        this.timeToEndUpgradeInSec = timeToEndUpgradeInSec
    }

    override fun toString(): String {
        var res = "AvailableUpgradeItem "
        res += "[available = "+available+" "
        res += "category = "+category+" "
        res += "timeToEndUpgradeInSec = "+timeToEndUpgradeInSec+" "
        res += "]"
        return res
    }
}

/*
 * Pairs an item view category with an upgrade remaining time; it is the element type of the lists
 * that UpgradingNotificationsModelBase decodes.
 */
package projects.tanks.multiplatform.panel.model.garage.upgrading_notifications

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

open class UpgradingNotification {
    /**
     * Left unset by the no-argument constructor, and toString throws until it is assigned.
     */
    lateinit var category: ItemViewCategoryEnum
    var upgradeRemainingTime: Long = 0
    
    constructor() {}
    
    constructor(category: ItemViewCategoryEnum, upgradeRemainingTime: Long) {
        this.category = category
        this.upgradeRemainingTime = upgradeRemainingTime
    }
    
    override fun toString(): String {
        var res = "UpgradingNotification ["
        res += "category = " + category + " "
        res += "upgradeRemainingTime = " + upgradeRemainingTime + " "
        res += "]"
        return res
    }
}

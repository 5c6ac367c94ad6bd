/*
 * Plain data holder for an upgradeable item's constructor data: current level, item data,
 * remaining time in milliseconds and three discount values. UpgradeableParamsConstructorModelBase
 * gets its codec from this class.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable

import projects.tanks.multiplatform.garage.models.item.upgradeable.types.UpgradeParamsData

open class UpgradeParamsCC {
    var currentLevel: Int = 0
    /**
     * Because it is lateinit, reading itemData, including through toString, throws
     * UninitializedPropertyAccessException until it is assigned. The no-argument constructor never
     * assigns it.
     */
    lateinit var itemData: UpgradeParamsData
    var remainingTimeInMS: Int = 0
    var speedUpDiscount: Int = 0
    var timeDiscount: Int = 0
    var upgradeDiscount: Int = 0

    /**
     * Leaves itemData unset and every Int field at 0.
     */
    constructor() {
    }

    constructor(currentLevel: Int, itemData: UpgradeParamsData, remainingTimeInMS: Int, speedUpDiscount: Int, timeDiscount: Int, upgradeDiscount: Int) {
        this.currentLevel = currentLevel
        this.itemData = itemData
        this.remainingTimeInMS = remainingTimeInMS
        this.speedUpDiscount = speedUpDiscount
        this.timeDiscount = timeDiscount
        this.upgradeDiscount = upgradeDiscount
    }

    override fun toString(): String {
        var res = "UpgradeParamsCC [" 
        res += "currentLevel = ${currentLevel} " 
        res += "itemData = ${itemData} " 
        res += "remainingTimeInMS = ${remainingTimeInMS} " 
        res += "speedUpDiscount = ${speedUpDiscount} " 
        res += "timeDiscount = ${timeDiscount} " 
        res += "upgradeDiscount = ${upgradeDiscount} " 
        res += "]"
        return res
    }
}

/*
 * Holds four whole-second mount delays, named for armor, drone, resistance and weapon. The empty
 * constructor leaves all four at 0, and the full constructor takes them in that order.
 */
package projects.tanks.multiplatform.garage.models.item.delaymount

class DelayMountCategoryCC {
    var delayMountArmorInSec: Int = 0

    var delayMountDroneInSec: Int = 0

    var delayMountResistanceInSec: Int = 0

    var delayMountWeaponInSec: Int = 0

    constructor()

    constructor(delayMountArmorInSec: Int, delayMountDroneInSec: Int, delayMountResistanceInSec: Int,
            delayMountWeaponInSec: Int) {
        this.delayMountArmorInSec = delayMountArmorInSec
        this.delayMountDroneInSec = delayMountDroneInSec
        this.delayMountResistanceInSec = delayMountResistanceInSec
        this.delayMountWeaponInSec = delayMountWeaponInSec
    }

    /**
     * Prints the fields in declaration order, each followed by a space; delays 1, 2, 3, 4 give
     * "DelayMountCategoryCC [delayMountArmorInSec = 1 delayMountDroneInSec = 2
     * delayMountResistanceInSec = 3 delayMountWeaponInSec = 4 ]".
     */
    override fun toString(): String {
        var result = "DelayMountCategoryCC [delayMountArmorInSec = $delayMountArmorInSec "
        result += "delayMountDroneInSec = $delayMountDroneInSec "
        result += "delayMountResistanceInSec = $delayMountResistanceInSec "
        result += "delayMountWeaponInSec = $delayMountWeaponInSec "
        result += "]"
        return result
    }
}

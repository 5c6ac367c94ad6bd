/*
 * Holds the constructor state of the available-upgrades model, a list of upgrade entries. The
 * model base registers a codec for this type under its model id.
 */
package projects.tanks.multiplatform.panel.model.garage.availableupgrades

open class AvailableUpgradesCC {
    lateinit var availableUpgradeItems: List<AvailableUpgradeItem>

    constructor() {}

    constructor(availableUpgradeItems: List<AvailableUpgradeItem>) {
        this.availableUpgradeItems = availableUpgradeItems
    }

    override fun toString(): String {
        var res = "AvailableUpgradesCC "
        res += "[availableUpgradeItems = "+availableUpgradeItems+" "
        res += "]"
        return res
    }
}

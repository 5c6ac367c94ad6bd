/*
 * Upgrade settings for an item: initial and final prices, a level count, time and speed-up
 * coefficients, and a list of GaragePropertyParams. These form a tree down to PropertyData.
 * toString descends into it, because List.toString calls the toString of each nested element.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable.types

class UpgradeParamsData() {

    var finalUpgradePrice: Int = 0

    var initialUpgradePrice: Int = 0

    /**
     * This field has no default, so toString throws until it is set through the full constructor
     * or by direct assignment.
     */
    lateinit var properties: List<GaragePropertyParams>

    var speedUpCoeff: Double = 0.0

    var upgradeLevelsCount: Int = 0

    var upgradeTimeCoeff: Double = 0.0

    constructor(finalUpgradePrice: Int, initialUpgradePrice: Int, properties: List<GaragePropertyParams>, speedUpCoeff: Double, upgradeLevelsCount: Int, upgradeTimeCoeff: Double) : this() {
        this.finalUpgradePrice = finalUpgradePrice
        this.initialUpgradePrice = initialUpgradePrice
        this.properties = properties
        this.speedUpCoeff = speedUpCoeff
        this.upgradeLevelsCount = upgradeLevelsCount
        this.upgradeTimeCoeff = upgradeTimeCoeff
    }



    /**
     * For example, UpgradeParamsData(100, 10, emptyList(), 1.5, 0, 2.0) gives "UpgradeParamsData
     * [finalUpgradePrice = 100 initialUpgradePrice = 10 properties = [] speedUpCoeff = 1.5
     * upgradeLevelsCount = 0 upgradeTimeCoeff = 2.0 ]".
     */
    override fun toString():String {
        var result : String = "UpgradeParamsData ["

        result += "finalUpgradePrice = " + finalUpgradePrice + " "

        result += "initialUpgradePrice = " + initialUpgradePrice + " "

        result += "properties = " + properties + " "

        result += "speedUpCoeff = " + speedUpCoeff + " "

        result += "upgradeLevelsCount = " + upgradeLevelsCount + " "

        result += "upgradeTimeCoeff = " + upgradeTimeCoeff + " "

        result += "]"
        return result
    }
}

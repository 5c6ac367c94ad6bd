/*
 * Describes one kit package entry by item name, count and crystal price; count and crystalPrice
 * default to 0, and itemName must be assigned before any read, toString included.
 */
package projects.tanks.multiplatform.panel.model.shop.kitpackage

class KitPackageItemInfo() {

    var count = 0

    var crystalPrice = 0

    lateinit var itemName: String

    constructor(
        count: Int,
        crystalPrice: Int,
        itemName: String
    ) : this() {
        this.count = count
        this.crystalPrice = crystalPrice
        this.itemName = itemName
    }

    override fun toString(): String {
        return "KitPackageItemInfo [" + "count = $count " + "crystalPrice = $crystalPrice " + "itemName = $itemName " + "]"
    }
}

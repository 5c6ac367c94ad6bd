/*
 * Construction data for the kit package model: a name, a showDetails flag and a list of
 * KitPackageItemInfo entries; the no-argument form leaves itemInfos and name unset, so reading
 * them throws.
 */
package projects.tanks.multiplatform.panel.model.shop.kitpackage

class KitPackageCC() {

    lateinit var itemInfos: List<KitPackageItemInfo>

    lateinit var name: String

    var showDetails = false

    constructor(
        itemInfos: List<KitPackageItemInfo>,
        name: String,
        showDetails: Boolean
    ) : this() {
        this.itemInfos = itemInfos
        this.name = name
        this.showDetails = showDetails
    }

    override fun toString(): String {
        return "KitPackageCC [" + "itemInfos = $itemInfos " + "name = $name " + "showDetails = $showDetails " + "]"
    }
}

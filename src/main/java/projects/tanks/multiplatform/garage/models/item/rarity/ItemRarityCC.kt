/*
 * Holds an item's rarity as model constructor data; with the no-arg constructor, rarity stays
 * unset and toString throws until it is assigned.
 */
package projects.tanks.multiplatform.garage.models.item.rarity

class ItemRarityCC() {
    lateinit var rarity: Rarity
    constructor(rarity: Rarity) : this() {
        this.rarity = rarity
    }
    override fun toString(): String {
        var result = "ItemRarityCC [";
        result += "rarity = " + rarity + " "
        result += "]"
        return result
    }
}

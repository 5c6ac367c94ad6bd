/*
 * Describes one item mounted by a user: its id, category, name, modification and upgrade level.
 * The no-argument constructor leaves category and name unset until assigned, and the full
 * constructor sets all five fields.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

/**
 * MountItemsUserData protocol data class declarations.
 */

open class MountItemsUserData() {
    var id: Long = 0

    /**
     * itemCategory and name are lateinit, so toString throws until both are assigned.
     */
    lateinit var itemCategory: ItemCategoryEnum

    var modification: Int = 0

    lateinit var name: String

    var upgradeLevel: Int = 0

    
    constructor(
        id: Long,
        itemCategory: ItemCategoryEnum,
        modification: Int,
        name: String,
        upgradeLevel: Int
    ) : this() {
        this.id = id
        this.itemCategory = itemCategory
        this.modification = modification
        this.name = name
        this.upgradeLevel = upgradeLevel
    }

    /**
     * Prints each field followed by a space, for example "MountItemsUserData [id = 5 ...
     * upgradeLevel = 0 ]".
     */
    override fun toString(): String {
        var res = "MountItemsUserData ["
        res += "id = " + id + " "
		res += "itemCategory = " + itemCategory + " "
		res += "modification = " + modification + " "
		res += "name = " + name + " "
		res += "upgradeLevel = " + upgradeLevel + " "
        return res + "]"
    }
}

/*
 * Holds the constructor data whose codec ResistancesListModelBase registers: a list of item garage
 * properties.
 */
package projects.tanks.multiplatform.panel.model.garage.resistance

import projects.tanks.multiplatform.commons.types.ItemGarageProperty

open class ResistancesCC {
    /**
     * Left unset by the no-argument constructor, and toString throws until a list is assigned.
     */
    lateinit var resistances: List<ItemGarageProperty>

    constructor() {}

    constructor(resistances: List<ItemGarageProperty>) {
        this.resistances = resistances
    }

    override fun toString(): String {
        var res = "ResistancesCC ["
        res += "resistances = " + resistances + " "
        res += "]"
        return res
    }
}

/*
 * Pairs one garage item property with its value, kept as a string; toString prints both for
 * debugging.
 */
package projects.tanks.multiplatform.garage.models.item.properties

import projects.tanks.multiplatform.commons.types.ItemGarageProperty

open class ItemGaragePropertyData {

    lateinit var property: ItemGarageProperty

    lateinit var value: String

    /**
     * After this constructor both fields stay unset, and reading either one throws until it is
     * assigned.
     */
    constructor()

    constructor(property: ItemGarageProperty, value: String) {
        this.property = property
        this.value = value
    }

    override fun toString(): String {
        var result = "ItemGaragePropertyData ["
        result += "property = $property "
        result += "value = $value "
        result += "]"
        return result
    }

}

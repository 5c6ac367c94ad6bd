/*
 * Carries an item's list of property-value pairs as the model's constructor data, for which
 * ItemPropertiesModelBase registers a codec.
 */
package projects.tanks.multiplatform.garage.models.item.properties

open class ItemPropertiesCC {

    lateinit var properties: List<ItemGaragePropertyData>

    constructor()

    constructor(properties: List<ItemGaragePropertyData>) {
        this.properties = properties
    }

    override fun toString(): String {
        var result = "ItemPropertiesCC ["
        result += "properties = ${properties} "
        result += "]"
        return result
    }

}

package projects.tanks.multiplatform.garage.models.item.upgradeable.types

import projects.tanks.multiplatform.commons.types.ItemGarageProperty

/**
 * Upgrade display settings for one garage property. They hold the property, its PropertyData list,
 * a precision and a visibleInInfo flag. The no-argument constructor leaves property and properties
 * unset, so they must be assigned before any read, toString included.
 */
class GaragePropertyParams() {

    var visibleInInfo: Boolean = false

    var precision: Int = 0

    lateinit var property: ItemGarageProperty


    lateinit var properties: List<PropertyData>

    /**
     * The parameters run in alphabetical order, not declaration order, so positional calls must
     * follow this order.
     */
    constructor(precision: Int, properties: List<PropertyData>, property: ItemGarageProperty, visibleInInfo: Boolean) : this() {
        this.precision = precision
        this.properties = properties
        this.property = property
        this.visibleInInfo = visibleInInfo
    }



    /**
     * Every field is followed by a space, so the text ends with "true ]" when visibleInInfo is
     * true.
     */
    override fun toString():String {
        var result : String = "GaragePropertyParams ["

        result += "precision = " + precision + " "

        result += "properties = " + properties + " "

        result += "property = " + property + " "

        result += "visibleInInfo = " + visibleInInfo + " "

        result += "]"
        return result
    }
}

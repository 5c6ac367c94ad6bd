/*
 * The initial and final float values of one ItemProperty. GaragePropertyParams keeps a list of
 * these.
 */
package projects.tanks.multiplatform.garage.models.item.upgradeable.types

import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class PropertyData() {

    var finalValue: Float = 0.0f

    var initialValue: Float = 0.0f

    /**
     * Until this is assigned, any read throws UninitializedPropertyAccessException, and that
     * includes a read from toString.
     */
    lateinit var property: ItemProperty

    constructor(finalValue: Float, initialValue: Float, property: ItemProperty) : this() {
        this.finalValue = finalValue
        this.initialValue = initialValue
        this.property = property
    }



    /**
     * For example, PropertyData(10f, 5f, p) gives "PropertyData [finalValue = 10.0 initialValue =
     * 5.0 property = <p's toString> ]".
     */
    override fun toString():String {
        var result : String = "PropertyData ["

        result += "finalValue = " + finalValue + " "

        result += "initialValue = " + initialValue + " "

        result += "property = " + property + " "

        result += "]"
        return result
    }
}

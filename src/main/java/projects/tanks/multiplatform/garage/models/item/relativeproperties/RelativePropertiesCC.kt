/*
 * Constructor data for the relative properties model, a list of stat and value pairs; toString
 * throws if properties was never assigned.
 */
package projects.tanks.multiplatform.garage.models.item.relativeproperties

class RelativePropertiesCC() {
    lateinit var properties: List<RelativeProperty>
    constructor(properties: List<RelativeProperty>) : this() {
        this.properties = properties
    }
    override fun toString(): String {
        var result = "RelativePropertiesCC [";
        result += "properties = " + properties + " "
        result += "]"
        return result
    }
}

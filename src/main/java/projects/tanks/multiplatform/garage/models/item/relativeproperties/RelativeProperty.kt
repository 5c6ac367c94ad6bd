/*
 * One stat entry pairing a RelativeProperties kind with its integer value.
 */
package projects.tanks.multiplatform.garage.models.item.relativeproperties

class RelativeProperty() {
    lateinit var property: RelativeProperties
    /**
     * Stays 0 after the no-arg constructor, while property stays unset and throws if read.
     */
    var value: Int = 0
    constructor(property: RelativeProperties, value: Int) : this() {
        this.property = property
        this.value = value
    }
    override fun toString(): String {
        var result = "RelativeProperty [";
        result += "property = " + property + " "
        result += "value = " + value + " "
        result += "]"
        return result
    }
}

/*
 * Data holder that pairs a resistance percentage with the item property it applies to, and gives a
 * readable toString.
 */
package projects.tanks.multiplatform.battlefield.models.user.resistance

import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

open class TankResistance () {
    var resistanceInPercent : Byte = 0

    /**
     * The no-argument constructor leaves this unset, and reading it then throws, which includes
     * calling toString.
     */
    lateinit var resistanceProperty : ItemProperty

    constructor(resistanceInPercent : Byte,resistanceProperty : ItemProperty) : this() {
        this.resistanceInPercent = resistanceInPercent

        this.resistanceProperty = resistanceProperty
    }

    override fun toString(): String {
        var str = "TankResistance ["

        str += "resistanceInPercent = $resistanceInPercent "

        str += "resistanceProperty = $resistanceProperty "

        return "$str]"
    }
}

/*
 * Construction data for the resistances model: the list of resistances, decoded by the codec that
 * the model base registers.
 */
package projects.tanks.multiplatform.battlefield.models.user.resistance

open class TankResistancesCC () {
    lateinit var resistances : List<TankResistance>

    constructor(resistances : List<TankResistance>) : this() {
        this.resistances = resistances
    }

    override fun toString(): String {
        var str = "TankResistancesCC ["

        str += "resistances = $resistances "

        return "$str]"
    }
}

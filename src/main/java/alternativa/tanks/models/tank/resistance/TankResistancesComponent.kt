/*
 * Turns a tank's resistance list into a property-to-percent lookup and answers with the value
 * matching the property the supplied callback picks.
 */
package alternativa.tanks.models.tank.resistance

import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class TankResistancesComponent(
    resistances: List<TankResistance>,
    private val getResistanceForLocalTank: () -> ItemProperty?
) {

    private val resistancesToValue: MutableMap<ItemProperty, Int> = HashMap()

    init {
        // If two entries share a property, the later one overwrites the earlier.
        resistances.forEach { resistancesToValue[it.resistanceProperty] = it.resistanceInPercent.toInt() }
    }

    /**
     * @return Resistance for local tank in percent
     */
    fun getResistance() =
        resistancesToValue[getResistanceForLocalTank()] ?: 0
}

package tanks.client.lobby.redux.garage.item.upgradable.calculators

/**
 * Shows two calculators as a "low-high" range. They are ordered by their level-0 values, and on a
 * tie calculator2 becomes the low end. Only the high end supplies the delta and the precision.
 */
internal class RangePropertyCalculator(calculator1: BasePropertyCalculator, calculator2: BasePropertyCalculator) : PropertyCalculator {
    private val minValue: BasePropertyCalculator
    private val maxValue: BasePropertyCalculator

    override fun getValue(level: Int): String {
        return "${minValue.getValue(level = level)}-${maxValue.getValue(level = level)}"
    }

    override fun getDelta(level: Int): String {
        return maxValue.getDelta(level = level)
    }

    override val precision: Int
        get() = maxValue.precision

    init {
        if (calculator1.getNumberValue(0) < calculator2.getNumberValue(0)) {
            minValue = calculator1
            maxValue = calculator2
        } else {
            minValue = calculator2
            maxValue = calculator1
        }
    }

}

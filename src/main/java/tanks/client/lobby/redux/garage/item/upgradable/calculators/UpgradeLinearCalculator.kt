package tanks.client.lobby.redux.garage.item.upgradable.calculators

/**
 * Interpolates linearly, giving initialValue + step × level with no clamping. For example, 100 to
 * 200 over 10 levels gives 130 at level 3.
 */
class UpgradeLinearCalculator(private val initialValue: Double, finalValue: Double, levelsCounts: Int) {
    private val step: Double

    fun getIntValue(level: Int): Int {
        return getValue(level = level).toInt()
    }

    fun getValue(level: Int): Double {
        return initialValue + step * level
    }

    init {
        // Zero levels keep every level at the initial value and avoid dividing by zero.
        step = if (levelsCounts == 0) 0.0 else (finalValue - initialValue) / levelsCounts
    }
}

package tanks.client.lobby.redux.garage.item.upgradable.calculators

/**
 * Adapts `UpgradeLinearCalculator` to the `PropertyValueCalculator` interface. Subclasses may swap
 * the protected instance.
 */
open class LinearPropertyValueCalculator(initialValue: Double, finalValue: Double, levelsCount: Int) : PropertyValueCalculator {
    protected var calculator: UpgradeLinearCalculator = UpgradeLinearCalculator(initialValue, finalValue, levelsCount)

    override fun getNumberValue(level: Int): Double {
        return calculator.getValue(level = level)
    }
}

package tanks.client.lobby.redux.garage.item.upgradable.calculators

/**
 * The value of an upgradable property at an upgrade level.
 */
interface PropertyValueCalculator {
    fun getNumberValue(level: Int): Double
}

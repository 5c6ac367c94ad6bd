package tanks.client.lobby.redux.garage.item.upgradable.calculators

/**
 * A contract for level-indexed display text and its upgrade delta.
 */
interface PropertyCalculator {
    val precision: Int
    fun getValue(level: Int): String
    fun getDelta(level: Int): String
}

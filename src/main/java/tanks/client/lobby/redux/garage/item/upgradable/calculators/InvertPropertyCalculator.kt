package tanks.client.lobby.redux.garage.item.upgradable.calculators

/**
 * For a property whose inverse grows evenly with the upgrades (a reload time, whose rate rises by
 * equal steps): the inverse goes in a straight line from 1/startValue at level 0 to
 * 1/finishValue at level upgradesCount. Example: 4 to 2 over 2 levels gives 4, 2.67, 2.
 */
class InvertPropertyCalculator(startValue: Double, finishValue: Double, upgradesCount: Int) : PropertyValueCalculator {
    private val inverse = UpgradeLinearCalculator(1 / startValue, 1 / finishValue, upgradesCount)

    override fun getNumberValue(level: Int): Double {
        return 1 / inverse.getValue(level = level)
    }
}

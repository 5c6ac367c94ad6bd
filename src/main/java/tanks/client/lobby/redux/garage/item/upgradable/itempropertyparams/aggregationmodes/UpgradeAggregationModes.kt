/*
 * Holds one shared instance of each of the four aggregation modes; the mode classes keep no
 * fields, so the instances can be reused.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes

object UpgradeAggregationModes {

    val SUM: SumUpgradeAggregationMode =
        SumUpgradeAggregationMode()
    val RANGE: RangeUpgradeAggregationMode =
        RangeUpgradeAggregationMode()
    val CRIT: CritUpgradeAggregationMode =
        CritUpgradeAggregationMode()
    val INVERT: InvertUpgradeAggregationMode =
        InvertUpgradeAggregationMode()

}

/*
 * Holds the display and aggregation settings for one garage property. In this code, only
 * `multiplier` is read, by `CriticalChanceCalculator`, to scale its computed rate.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams

import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes.UpgradeAggregationMode

data class ItemPropertyParams(
        val sortIndex: Int,
        val name: String,
        val properties: List<ItemProperty>,
        val aggregationMode: UpgradeAggregationMode,
        val multiplier: Double,
        val isKernelProperty: Boolean,
        val unitName: String)

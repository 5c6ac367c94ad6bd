/*
 * Builds a calculator for a property whose value runs inversely across upgrade levels. The
 * service's entry for the property names the sub-properties that count and gives a multiplier.
 * Matching sub-properties are summed and divided by that multiplier, and the result is wrapped in
 * a BasePropertyCalculator at the property's precision.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes

import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams

import tanks.client.lobby.redux.garage.item.upgradable.calculators.BasePropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.InvertPropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.PropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService

class InvertUpgradeAggregationMode : UpgradeAggregationMode {
    override fun createValueCalculator(
        propertyParamsService: ItemPropertyParamsService,
        levelsCount: Int,
        propertyParams: GaragePropertyParams
    ): PropertyCalculator {
        val itemPropertyParams = propertyParamsService.getParams(propertyParams.property)
        val multiplierProperties = itemPropertyParams.properties
        // Keeps only the sub-properties the service lists for this property; if none match, both
        // sums below are 0.0.
        val propertyData = propertyParams.properties.filter { it.property in multiplierProperties }.toList()
        val valueCalculator = BasePropertyCalculator(propertyParams.precision).apply {
            calculator = InvertPropertyCalculator(
                startValue = propertyData.sumOf { it.initialValue.toDouble() } / itemPropertyParams.multiplier,
                finishValue = propertyData.sumOf { it.finalValue.toDouble() } / itemPropertyParams.multiplier,
                upgradesCount = levelsCount
            )
        }
        return valueCalculator
    }
}

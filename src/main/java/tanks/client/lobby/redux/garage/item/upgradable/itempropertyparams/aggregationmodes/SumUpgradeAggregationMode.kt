/*
 * Builds a linear calculator for a property whose value is the total of several sub-properties. It
 * sums the initial and final values of the sub-properties the service lists for the property and
 * scales both totals by the service's multiplier. The linear calculator runs over levelsCount and
 * is wrapped in a BasePropertyCalculator at the property's precision.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes

import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams

import tanks.client.lobby.redux.garage.item.upgradable.calculators.BasePropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.LinearPropertyValueCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.PropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService

class SumUpgradeAggregationMode : UpgradeAggregationMode {
    override fun createValueCalculator(
        propertyParamsService: ItemPropertyParamsService,
        levelsCount: Int,
        propertyParams: GaragePropertyParams
    ): PropertyCalculator {
        val itemPropertyParams = propertyParamsService.getParams(propertyParams.property)
        val multiplierProperties = itemPropertyParams.properties
        var startValue = 0.0
        var finishValue = 0.0
        // Non-matching entries are skipped; with no matches both totals stay 0.0.
        for (data in propertyParams.properties) {
            if (data.property in multiplierProperties) {
                startValue += data.initialValue
                finishValue += data.finalValue
            }
        }
        val valueCalculator = BasePropertyCalculator(
            propertyParams.precision)
        // Initial values 10 and 5 with multiplier 2 give a start of 30.0.
        valueCalculator.calculator = LinearPropertyValueCalculator(
            startValue * itemPropertyParams.multiplier,
            finishValue * itemPropertyParams.multiplier, levelsCount)
        return valueCalculator
    }
}

/*
 * Builds a calculator that shows a property as a range with two ends. Each sub-property the
 * service lists for the property gets its own BasePropertyCalculator, linear from its initial to
 * its final value over levelsCount. The pair is then joined in a RangePropertyCalculator.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes

import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams

import tanks.client.lobby.redux.garage.item.upgradable.calculators.BasePropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.LinearPropertyValueCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.PropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.RangePropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService

class RangeUpgradeAggregationMode : UpgradeAggregationMode {
    override fun createValueCalculator(propertyParamsService: ItemPropertyParamsService, levelsCount: Int, propertyParams: GaragePropertyParams): PropertyCalculator {
        val itemPropertyParams = propertyParamsService.getParams(propertyParams.property)
        val multiplierProperties = itemPropertyParams.properties
        // No multiplier is applied here, unlike the sum and invert modes.
        val valueCalculators = propertyParams.properties
                .filter { multiplierProperties.contains(it.property) }
                .map {
                    val creator: BasePropertyCalculator = BasePropertyCalculator(propertyParams.precision)
                    creator.calculator = LinearPropertyValueCalculator(it.initialValue.toDouble(), it.finalValue.toDouble(), levelsCount)
                    creator
                }
        // A range needs exactly two ends, so zero, one or three matching sub-properties all throw.
        if (valueCalculators.size != 2) {
            throw Error("Unexpected number subproperties: property=${propertyParams.property}; valueCalculators=${valueCalculators}")
        }
        // Which end comes first follows the order of propertyParams.properties.
        return RangePropertyCalculator(valueCalculators[0], valueCalculators[1])
    }
}

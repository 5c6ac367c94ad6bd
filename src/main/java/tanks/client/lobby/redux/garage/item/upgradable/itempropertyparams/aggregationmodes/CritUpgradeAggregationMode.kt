/*
 * Provides the critical-chance way of turning an upgradable property's parameters into a value
 * calculator. createValueCalculator does no work of its own: on each call it hands the service,
 * level count and property params unchanged to a new CriticalChanceCalculator.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes

import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams

import tanks.client.lobby.redux.garage.item.upgradable.calculators.CriticalChanceCalculator
import tanks.client.lobby.redux.garage.item.upgradable.calculators.PropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService

class CritUpgradeAggregationMode : UpgradeAggregationMode {
    override fun createValueCalculator(
        propertyParamsService: ItemPropertyParamsService,
        levelsCount: Int,
        propertyParams: GaragePropertyParams
    ): PropertyCalculator {
        return CriticalChanceCalculator(propertyParamsService, levelsCount, propertyParams)
    }
}

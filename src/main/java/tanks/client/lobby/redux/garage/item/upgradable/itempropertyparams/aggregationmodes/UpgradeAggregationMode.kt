/*
 * Defines the one step each aggregation mode implements: turning a property's parameters, its
 * service lookup and the number of upgrade levels into a PropertyCalculator.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes

import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams

import tanks.client.lobby.redux.garage.item.upgradable.calculators.PropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService

interface UpgradeAggregationMode {
    fun createValueCalculator(propertyParamsService: ItemPropertyParamsService,
                              levelsCount: Int,
                              propertyParams: GaragePropertyParams): PropertyCalculator
}

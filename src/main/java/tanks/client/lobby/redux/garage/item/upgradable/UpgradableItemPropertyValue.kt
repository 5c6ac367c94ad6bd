/*
 * Wraps one upgradable property's server parameters and formats its value and its per-level delta
 * through a calculator chosen by the property's aggregation mode. The property counts as
 * upgradable only when its formatted value at level 0 differs from its value at the top level.
 */
package tanks.client.lobby.redux.garage.item.upgradable

import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams

import tanks.client.lobby.redux.garage.item.properties.ItemPropertyValue
import tanks.client.lobby.redux.garage.item.upgradable.calculators.PropertyCalculator
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService

class UpgradableItemPropertyValue(propertyParamsService: ItemPropertyParamsService, levelsCount: Int, upgradeParams: GaragePropertyParams) : ItemPropertyValue {
    private val params: GaragePropertyParams = upgradeParams
    /**
     * Property initializers run in order, so this must stay above isUpgradableProperty, which
     * calls getValue through it.
     */
    private val valueCalculator: PropertyCalculator = propertyParamsService.getParams(upgradeParams.property).aggregationMode.createValueCalculator(propertyParamsService, levelsCount, upgradeParams)
    /**
     * Computed once, at construction. It compares formatted strings, so values that format the
     * same count as not upgradable.
     */
    private val isUpgradableProperty: Boolean = getValue(0) != getValue(levelsCount)

    override fun getValue(level: Int): String {
        return valueCalculator.getValue(level)
    }

    fun getDelta(level: Int): String {
        return valueCalculator.getDelta(level)
    }

    override fun getProperty(): ItemGarageProperty = params.property

    fun isUpgradable(): Boolean {
        return isUpgradableProperty
    }

    fun isVisibleInInfo(): Boolean {
        return params.visibleInInfo
    }
}

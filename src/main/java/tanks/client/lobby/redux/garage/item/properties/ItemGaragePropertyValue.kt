/*
 * Wraps a fixed ItemGaragePropertyData as an ItemPropertyValue that returns the same stored value
 * at every level and always reports itself as not upgradable, with no upgradable counterpart.
 */
package tanks.client.lobby.redux.garage.item.properties

import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.garage.models.item.properties.ItemGaragePropertyData

import tanks.client.lobby.redux.garage.item.upgradable.UpgradableItemPropertyValue

class ItemGaragePropertyValue(private val garageProperty: ItemGaragePropertyData) : ItemPropertyValue {
    /**
     * The level is ignored, so every level shows the same string.
     */
    override fun getValue(level: Int): String {
        return garageProperty.value
    }

    override fun getProperty(): ItemGarageProperty {
        return garageProperty.property
    }

    fun getUpgradableValue(): UpgradableItemPropertyValue? {
        return null
    }

    fun isUpgradable(): Boolean {
        return false
    }
}

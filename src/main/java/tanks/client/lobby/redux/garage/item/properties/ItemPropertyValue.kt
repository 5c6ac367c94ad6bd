/*
 * Gives a property's display string at an upgrade level (default 0) and which property it is.
 */
package tanks.client.lobby.redux.garage.item.properties

import projects.tanks.multiplatform.commons.types.ItemGarageProperty

interface ItemPropertyValue {
    fun getValue(level: Int = 0): String
    fun getProperty(): ItemGarageProperty
}

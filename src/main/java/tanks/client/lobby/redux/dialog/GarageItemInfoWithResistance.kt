/*
 * Pairs a garage item's info with its resistance properties; the list is empty when none are
 * given.
 */
package tanks.client.lobby.redux.dialog

import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo

data class GarageItemInfoWithResistance(val item: GarageItemInfo, val resistances: List<ItemGarageProperty> = listOf())

/*
 * Plain Action holding a garage item, not a GameObjectAction keyed by the item's id.
 */
package tanks.client.lobby.redux.garage.item.device

import com.minofen.redux.Action

import tanks.client.lobby.redux.garage.GarageItem

data class GarageRemoveDiscountForDevice(val item: GarageItem) : Action

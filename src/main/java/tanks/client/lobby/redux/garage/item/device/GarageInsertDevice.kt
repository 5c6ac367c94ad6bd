/*
 * Action that inserts a device into a garage item, keyed by the item's id.
 */
package tanks.client.lobby.redux.garage.item.device

import com.minofen.redux.GameObjectAction

import tanks.client.lobby.redux.garage.GarageItem

data class GarageInsertDevice(val device: GarageDevice, val item: GarageItem) : GameObjectAction(item.id)

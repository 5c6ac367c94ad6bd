/*
 * Action pairing a garage item with a new count; GarageUpdateDepotItem dispatches it when the
 * count is positive.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class GarageUpdateItemCount(val item: GarageItem, val count: Int) : Action

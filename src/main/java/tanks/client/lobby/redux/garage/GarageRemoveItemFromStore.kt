/*
 * Action naming, by id, an item to remove from the store.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class GarageRemoveItemFromStore(val itemId: Long) : Action

/*
 * Redux action data carrying an item id and a count for the depot.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class GarageAddItemToDepot(
    val itemId: Long,
    val count: Int
) : Action

/*
 * Redux action carrying an item id plus a no-argument callback.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class AddItemToOrderProcessing(val itemId: Long, val onSuccess: () -> Unit) : Action

/*
 * Redux action whose only payload is the id of one item.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class AddToFavoriteItem(val itemId: Long) : Action

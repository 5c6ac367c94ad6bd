/*
 * A Redux action carrying the id of the item to remove from favorites.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class RemoveFromFavoriteItem(
        val itemId: Long
) : Action

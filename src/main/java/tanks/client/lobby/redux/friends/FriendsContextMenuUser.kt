/*
 * Holds the id, rank and uid of one user for a context menu.
 */
package tanks.client.lobby.redux.friends

data class FriendsContextMenuUser(val userId: Long, val rank: Int, val uid: String)

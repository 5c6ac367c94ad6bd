/*
 * Immutable row model for one friends list entry, compared by value and changed through the copy
 * function that data classes provide.
 */
package tanks.client.lobby.redux.friends

data class FriendListItem(val userId: Long, val rank: Int, val uid: String, val uidStyle: Int, val isNew: Boolean = false,
                          val info: String, val infoStyle: Int,
                          val buttons: FriendListItemButtons = FriendListItemButtons.DEFAULT,
                          val isGroupOwner: Boolean = false,
                          val isSameUser: Boolean = false)

/*
 * Holds an open flag and the current section, starting closed on FRIENDS.
 */
package tanks.client.lobby.redux.friends

data class FriendsUI(val isOpen: Boolean = false, val currentSection: FriendsSection = FriendsSection.FRIENDS)

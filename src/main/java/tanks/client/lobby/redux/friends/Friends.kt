/*
 * Immutable friends state whose defaults give a hidden search, no context menu, zero limits and
 * empty id sets.
 */
package tanks.client.lobby.redux.friends

/**
 * Ids are kept in sets, so adding an id twice stores it once.
 */
data class Friends(val userSearchState: UserSearchState = UserSearchState.HIDDEN,
                   val contextMenuUser: FriendsContextMenuUser? = null,
                   val acceptedLimit: Int = 0,
                   val incomingLimit: Int = 0,
                   val accepted: Set<Long> = emptySet(),
                   val newAccepted: Set<Long> = emptySet(),
                   val incoming: Set<Long> = emptySet(),
                   val newIncoming: Set<Long> = emptySet())

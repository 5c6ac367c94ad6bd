/*
 * Builds the invite list state for friends. It keeps online users whose ids are in the group's
 * friend allowance and adds current member ids and pending invitations. On each start it asks for
 * the allowed lists to be refreshed.
 */
package tanks.client.html5.mobile.lobby.components.friends

import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataStorage.Companion.isOnline

class AddFriendsToGroupFragment : AddToGroupFragment({ store, _ ->
    val allowedFriends = store.state.matchmakingGroup.allowedFromFriends
    // Online users that may be invited from the friend list
    val friendsCanInvitedData = store.state.remoteUserDataStorage.userIdToData.values.asSequence()
        .filter { userData -> allowedFriends.contains(userData.userId) }
        .filter { userData -> isOnline(userData) }
        .toSet()
    AddToGroupFragment.State(
        friendsCanInvitedData,
        store.state.matchmakingGroup.members.map { it.id }.toSet(),
        store.state.matchmakingGroup.pendingInvitationsUsers
    )
}) {
    override fun onStart() {
        // Dispatched before the base start logic runs, so the allowed-user lists are requested
        // each time the fragment becomes visible.
        store.dispatch(MatchmakingGroupActions.UpdateAllowedGroupUsers)
        super.onStart()
    }
}

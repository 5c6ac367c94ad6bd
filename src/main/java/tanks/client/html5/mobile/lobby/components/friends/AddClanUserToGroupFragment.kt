/*
 * Builds the invite list state for clan members: online users whose ids are in the group's clan
 * allowance, together with the ids of current group members and of users with pending invitations.
 */
package tanks.client.html5.mobile.lobby.components.friends

import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataStorage.Companion.isOnline

class AddClanUserToGroupFragment : AddToGroupFragment({ store, _ ->
    val clanMembers = store.state.matchmakingGroup.allowedFromClan
    // Online users that may be invited from the clan
    val clanMembersCanInvitedData = store.state.remoteUserDataStorage.userIdToData.values.asSequence()
        .filter { userData -> clanMembers.contains(userData.userId) }
        .filter { userData -> isOnline(userData) }
        .toSet()
    /**
     * Member ids become a set so that all three fields can be checked by user id.
     */
    AddToGroupFragment.State(
        clanMembersCanInvitedData,
        store.state.matchmakingGroup.members.map { it.id }.toSet(),
        store.state.matchmakingGroup.pendingInvitationsUsers
    )
})

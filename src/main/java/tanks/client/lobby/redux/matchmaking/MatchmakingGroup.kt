/*
 * Immutable snapshot of a matchmaking group: its member data plus three sets of Long user ids, all
 * empty by default.
 */
package tanks.client.lobby.redux.matchmaking

import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData

data class MatchmakingGroup(
    val members: List<MatchmakingUserData> = emptyList(),
    val allowedFromFriends: Set<Long> = emptySet(),
    val allowedFromClan: Set<Long> = emptySet(),
    val pendingInvitationsUsers: Set<Long> = emptySet()
)

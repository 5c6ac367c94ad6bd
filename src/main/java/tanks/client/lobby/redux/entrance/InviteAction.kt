/*
 * Defines the invite actions and reduces each one into an updated copy of InviteState, returning
 * the state unchanged for any other action.
 */
package tanks.client.lobby.redux.entrance

import com.minofen.redux.Action

object InviteAction {

    data class SetInviteNeed(val inviteNeed: Boolean) : Action

    data class SetInviteStatus(val inviteStatus: InviteStatus, val existUid: String? = null) : Action

    data class ApplyInvite(val invite: String) : Action

    object InviteAccepted : Action

    /**
     * Only a FREE status sets inviteAccepted; any other status clears it, so
     * SetInviteStatus(NOT_FOUND) after InviteAccepted sets it back to false. ApplyInvite resets
     * status to UNKNOWN and existsUid to null.
     */
    fun reduce(action: Any, state: InviteState): InviteState = when (action) {
        is SetInviteNeed -> state.copy(isInviteNeed = action.inviteNeed)
        is SetInviteStatus -> state.copy(
            status = action.inviteStatus,
            existsUid = action.existUid,
            inviteAccepted = action.inviteStatus == InviteStatus.FREE
        )
        is ApplyInvite -> state.copy(
            invite = action.invite,
            status = InviteStatus.UNKNOWN,
            existsUid = null
        )
        is InviteAccepted -> state.copy(inviteAccepted = true)
        else -> state
    }
}

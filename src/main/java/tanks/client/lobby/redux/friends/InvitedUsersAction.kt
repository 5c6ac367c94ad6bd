/*
 * Defines actions for the invited-users state and a reducer that replaces the invite link or the
 * user list with the value the matching action carries.
 */
package tanks.client.lobby.redux.friends

import com.minofen.redux.Action
import projects.tanks.multiplatform.panel.model.referrals.ReferralIncomeData

object InvitedUsersAction {

    /**
     * The reducer has no case for Load, so it leaves this state unchanged.
     */
    object Load: Action
    data class SetInviteLink(val inviteLink: String): Action
    data class SetInvitedUsers(val users: List<ReferralIncomeData>): Action

    fun reduce(action: Any, state: InvitedUsers): InvitedUsers {
        var newState = state
        when (action) {
            is SetInviteLink -> newState = newState.copy(
                inviteLink = action.inviteLink
            )
            is SetInvitedUsers -> newState = newState.copy(
                users = action.users
            )
        }
        return newState
    }
}

/*
 * Connects the group invite window to the Redux store. Between objectLoaded and objectUnloaded it
 * listens for group actions and calls server.prepareToShow when the local user is the leader. The
 * server's show reply then stores the allowed friend and clan ids.
 */
package tanks.client.lobby.models.matchmaking

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.invitewindow.GroupInviteWindowModelBase
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.invitewindow.MatchMakingUserInfo
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions

class GroupInviteWindowModel(
        val gateway: ReduxToModelGateway<TOState>
) : GroupInviteWindowModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        gateway.subscribe(this) {
            // Checks the members carried by the action itself, not those in the store state.
            add(MatchmakingGroupActions.InitMatchmakingGroup::class) { action ->
                if (MatchmakingGroupActions.isLocalAndLeader(action.members)) {
                    server.prepareToShow()
                }
            }

            add(MatchmakingGroupActions.UpdateAllowedGroupUsers::class) {
                // Here the group members come from the current store state, not from the action.
                val members = gateway.store.state.matchmakingGroup.members

                if (MatchmakingGroupActions.isLocalAndLeader(members)) {
                    server.prepareToShow()
                }
            }
        }
    }

    override fun show(allowedFromFriends: List<Long>, allowedFromClan: List<Long>) {
        // toSet drops repeated ids, and the two sets go out as separate actions, friends first.
        gateway.dispatch(MatchmakingGroupActions.SetAllowedFromFriends(allowedFromFriends.toSet()))
        gateway.dispatch(MatchmakingGroupActions.SetAllowedFromClan(allowedFromClan.toSet()))
    }

    override fun setAvailableToInviteUsers(friends: List<MatchMakingUserInfo>) {

    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}

/*
 * Bridges group invitations between the Redux store and the server model in both directions. While
 * the object is loaded, AcceptInvite, RejectInvite and Invite actions from the store become calls
 * on server, and each server callback becomes one dispatched action. All four rejection callbacks
 * map to the same RejectedInviteToGroup action, told apart only by their ReasonReject value, so
 * reducers handle one action type. The subscription made in objectLoaded is removed in
 * objectUnloaded, so store actions reach server only between those two calls.
 */
package tanks.client.lobby.models.matchmaking

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.matchmaking.grouplifecycle.invite.MatchmakingGroupInviteModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.AcceptInvite
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.AcceptedInviteToGroup
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.Invite
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.InvitedToGroup
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.RejectInvite
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions.RejectedInviteToGroup
import tanks.client.lobby.redux.matchmaking.ReasonReject

class MatchmakingGroupInviteModel(val gateway: ReduxToModelGateway<TOState>
) : MatchmakingGroupInviteModelBase(), ObjectLoadListener, ObjectUnloadListener{

    override fun objectLoaded() {
        // Subscribes with this as the key that unsubscribe later uses. Each add pairs an action
        // class with a handler that receives the action as it.
        gateway.subscribe(this){
            add(AcceptInvite::class){
                server.accept(it.localUserId)

            }
            add(RejectInvite::class){
                server.reject(it.localUserId)
            }
            add(Invite::class){
                server.sendInvite(it.userId)
            }
        }

    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun accepted(user: Long) {
        gateway.dispatch( AcceptedInviteToGroup(user))
    }

    override fun rejectInvitationToGroupDisabled(user: Long) {
        gateway.dispatch(RejectedInviteToGroup(user, ReasonReject.INVITATION_DISABLED))
    }

    override fun rejectUserAlreadyInGroup(user: Long) {
        gateway.dispatch( RejectedInviteToGroup(user, ReasonReject.ALREADY_IN_GROUP))
    }

    override fun rejectUserOffline(user: Long) {
        gateway.dispatch(RejectedInviteToGroup(user, ReasonReject.OFFLINE))
    }

    override fun rejected(user: Long) {
        gateway.dispatch(RejectedInviteToGroup(user, ReasonReject.REJECT))
    }

    /**
     * The parameter is named leader and is passed on as the only value of InvitedToGroup.
     */
    override fun sendInvite(leader: Long) {
        gateway.dispatch(InvitedToGroup(leader))
    }

}

/*
 * Forwards the accepted-friends list into the store. The initial users are dispatched on load, and
 * each add or removal of a single user from the server becomes a store action.
 */
package tanks.client.lobby.models.lobby.friends

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.users.model.friends.accepted.FriendsAcceptedModelBase
import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendsActions

class FriendsAcceptedModel(val gateway: ReduxToModelGateway<TOState>) : FriendsAcceptedModelBase(), ObjectLoadListener {

    override fun objectLoaded() = gateway.dispatch(FriendsActions.AddUsersToAccepted(initParam.users))

    /**
     * The one id is wrapped in a single-element list so that single adds reuse the same bulk
     * action as the initial load.
     */
    override fun onAdding(userId: Long) = gateway.dispatch(FriendsActions.AddUsersToAccepted(listOf(userId)))

    override fun onRemoved(userId: Long) = gateway.dispatch(FriendsActions.RemoveUserFromAccepted(userId))
}

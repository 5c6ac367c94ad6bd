/*
 * Forwards pending incoming friend requests into the store. The initial users are dispatched on
 * load, and each add or removal of a single user from the server becomes a store action.
 */
package tanks.client.lobby.models.lobby.friends

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC
import projects.tanks.multiplatform.users.model.friends.incoming.FriendsIncomingModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendsActions

class FriendsIncomingModel(val gateway: ReduxToModelGateway<TOState>) : FriendsIncomingModelBase(), ObjectLoadListener {

    override fun objectLoaded() = gateway.dispatch(FriendsActions.AddUsersToIncoming(initParam.users))

    /**
     * The single id is wrapped in a list so that it reuses the bulk AddUsersToIncoming action that
     * objectLoaded also uses.
     */
    override fun onAdding(userId: Long) = gateway.dispatch(FriendsActions.AddUsersToIncoming(listOf(userId)))

    override fun onRemoved(userId: Long) = gateway.dispatch(FriendsActions.RemoveUserFromIncoming(userId))
}

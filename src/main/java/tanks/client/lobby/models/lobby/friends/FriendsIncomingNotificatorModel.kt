/*
 * Tracks new incoming friend requests in the store and passes the UI's dismissals to the server.
 * On load it subscribes to SendRequestRemoveUsersFromNewIncoming and then dispatches the initial
 * users. Server adds and removals become store actions, with removals sent as a one-element list.
 * Unload drops the subscription.
 */
package tanks.client.lobby.models.lobby.friends

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC
import projects.tanks.multiplatform.users.model.friends.incomingnotificator.FriendsIncomingNotificatorModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendsActions

class FriendsIncomingNotificatorModel(val gateway: ReduxToModelGateway<TOState>) : FriendsIncomingNotificatorModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(FriendsActions.SendRequestRemoveUsersFromNewIncoming::class) { action ->
                action.usersId.forEach {
                    server.remove(it)
                }
            }
        }
        gateway.dispatch(FriendsActions.AddUsersToNewIncoming(initParam.users))
    }

    override fun onAdding(userId: Long) = gateway.dispatch(FriendsActions.AddUsersToNewIncoming(listOf(userId)))

    override fun onRemoved(userId: Long) = gateway.dispatch(FriendsActions.RemoveUsersFromNewIncoming(listOf(userId)))

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}

/*
 * Tracks newly accepted friends in the store and passes the UI's dismissals to the server. On load
 * it subscribes to SendRequestRemoveUsersFromNewAccepted, forwarding the action's userId to
 * server.remove, and then dispatches the initial users. Server add and remove notices become store
 * actions, and unload drops the subscription.
 */
package tanks.client.lobby.models.lobby.friends

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.users.model.friends.acceptednotificator.FriendsAcceptedNotificatorModelBase
import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendsActions

class FriendsAcceptedNotificatorModel(val gateway: ReduxToModelGateway<TOState>) : FriendsAcceptedNotificatorModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            // Each action carries a single user id, unlike the incoming notificator, which loops
            // over a list of ids.
            add(FriendsActions.SendRequestRemoveUsersFromNewAccepted::class) { action ->
                server.remove(action.userId)
            }
        }
        gateway.dispatch(FriendsActions.AddUsersToNewAccepted(initParam.users))
    }

    override fun onAdding(userId: Long) = gateway.dispatch(FriendsActions.AddUsersToNewAccepted(listOf(userId)))

    override fun onRemoved(userId: Long) {
        gateway.dispatch(FriendsActions.RemoveUserFromNewAccepted(userId))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}

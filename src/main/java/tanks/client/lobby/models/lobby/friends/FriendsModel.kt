/*
 * Connects the friends part of the lobby's redux store to the server-side friends model. On load,
 * it registers handlers that turn each UI friend action into the matching server call, then seeds
 * the store with the accepted and incoming limits from initParam. Server callbacks come back as
 * notification actions dispatched to the store. Unloading drops the subscription, so the handlers
 * stop once the object goes away.
 */
package tanks.client.lobby.models.lobby.friends

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.users.model.friends.FriendsModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendsActions

class FriendsModel(val gateway: ReduxToModelGateway<TOState>) : FriendsModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        // The subscription is keyed by this model instance, which is the same key objectUnloaded
        // passes to unsubscribe. Each add pairs one action class with its server request, and it
        // receives the dispatched action as it.
        gateway.subscribe(this) {
            // Removing a friend maps to breakItOff, not to a call named remove.
            add(FriendsActions.RemoveFriend::class) { server.breakItOff(it.userId) }
            add(FriendsActions.RejectRequest::class) { server.reject(it.userId) }
            add(FriendsActions.RejectAllRequests::class) { server.rejectAll() }
            add(FriendsActions.AcceptedRequest::class) { server.accept(it.userId) }
            // Requests by uid send the string uid; the other request actions send the numeric
            // userId.
            add(FriendsActions.FriendRequestByUid::class) { server.addByUid(it.uid) }
            add(FriendsActions.SendRequestToFriends::class) { server.add(it.userId) }
        }
        // The limits come from initParam, so they are only known once the object has loaded.
        gateway.dispatch(FriendsActions.SetLimits(initParam.acceptedLimit, initParam.incomingLimit))
    }

    override fun objectUnloaded() {
        // Without this, the handlers stay registered and keep sending server requests for an
        // unloaded object.
        gateway.unsubscribe(this)
    }

    override fun acceptSuccess(userId: Long) {

    }

    override fun alreadyInAcceptedFriends(uid: String) {
        gateway.dispatch(FriendsActions.ShowNotificationAlreadyInAcceptedFriends(uid))
    }

    /**
     * This is the only "already in" notice that also carries the numeric userId along with the
     * uid.
     */
    override fun alreadyInIncomingFriends(uid: String, userId: Long) {
        gateway.dispatch(FriendsActions.ShowNotificationAlreadyInIncomingFriends(uid, userId))
    }

    override fun alreadyInOutgoingFriends(uid: String) {
        gateway.dispatch(FriendsActions.ShowNotificationAlreadyInOutgoingFriends(uid))
    }

    override fun friendRequestSent(uid: String) {

    }

    override fun incomingLimitExceeded() {
        gateway.dispatch(FriendsActions.ShowNotificationIncomingLimitExceeded)
    }

    override fun acceptedLimitExceeded(uid: String) {
        gateway.dispatch(FriendsActions.ShowNotificationAcceptedLimitExceeded(uid))
    }

    override fun yourAcceptedLimitExceeded() {
        gateway.dispatch(FriendsActions.ShowNotificationYourAcceptedLimitExceeded)
    }
}

/*
 * Opens the friends panel on request. While the object is loaded, every Open action in the store
 * triggers server.show, and unload removes that subscription.
 */
package tanks.client.lobby.models.lobby.friends

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.friends.FriendsLoaderModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendsActions

class FriendsLoaderModel(val gateway: ReduxToModelGateway<TOState>) : FriendsLoaderModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() = gateway.subscribe(this) {
        add(FriendsActions.Open::class) { server.show() }
    }

    /**
     * Ignores the server's loaded notice, so nothing is dispatched to the store.
     */
    override fun onUsersLoaded() {}

    override fun objectUnloaded() = gateway.unsubscribe(this)
}

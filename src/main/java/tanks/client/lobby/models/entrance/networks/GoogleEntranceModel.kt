/*
 * Passes Google login actions from the Redux store to the server while the model object is loaded.
 * On load it subscribes to the gateway for LoginOrRegisterWithGoogle actions and sends each
 * action's token to server.login. On unload it removes the subscription registered under this
 * instance.
 */
package tanks.client.lobby.models.entrance.networks

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.entrance.model.entrance.google.GoogleEntranceModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByExternalNetworkActions

class GoogleEntranceModel(val gateway: ReduxToModelGateway<TOState>) : GoogleEntranceModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(LoginByExternalNetworkActions.LoginOrRegisterWithGoogle::class) {
                server.login(it.token)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}

/*
 * Forwards Facebook login actions from the Redux store to the server while the model object is
 * loaded. objectLoaded subscribes this model to the gateway for LoginOrRegisterWithFacebook
 * actions and passes each action's token to server.login. objectUnloaded removes the subscription,
 * which is keyed by this instance.
 */
package tanks.client.lobby.models.entrance.networks

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.entrance.model.entrance.facebook.FacebookEntranceModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByExternalNetworkActions

class FacebookEntranceModel(val gateway: ReduxToModelGateway<TOState>) : FacebookEntranceModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(LoginByExternalNetworkActions.LoginOrRegisterWithFacebook::class) {
                server.login(it.token)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}

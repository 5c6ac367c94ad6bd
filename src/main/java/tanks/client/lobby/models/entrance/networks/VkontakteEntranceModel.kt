/*
 * Forwards a VK login to the server. While the object is loaded, any LoginOrRegisterWithVK action
 * reaching the gateway triggers server.login with that action's token, and unloading removes the
 * subscription.
 */
package tanks.client.lobby.models.entrance.networks

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.entrance.model.entrance.vkontakte.VkontakteEntranceModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.LoginByExternalNetworkActions

class VkontakteEntranceModel(val gateway: ReduxToModelGateway<TOState>) : VkontakteEntranceModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(LoginByExternalNetworkActions.LoginOrRegisterWithVK::class) {
                server.login(it.token)
            }
        }
    }

    /**
     * Without this unsubscribe, login actions could still reach this model after its object is
     * gone.
     */
    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}

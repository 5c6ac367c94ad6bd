/*
 * Forwards user-data subscription requests from the Redux store to the server while the object is
 * loaded. The handlers are added in objectLoaded and removed in objectUnloaded under the same
 * instance, so store actions stop reaching the server after unload.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.tanksservices.model.listener.UserNotifierModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction

class UserNotifierModel(
    val gateway: ReduxToModelGateway<TOState>
) : UserNotifierModelBase(),
    ObjectLoadListener,
    ObjectUnloadListener
{
    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(RemoteUserDataAction.SubscribeUpdateUserData::class) {
                server.subscribe(it.userId)
            }

            add(RemoteUserDataAction.UnsubscribeUpdateUserData::class) {
                server.unsubscribe(it.usersId)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}

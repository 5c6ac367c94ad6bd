/*
 * Forwards online status updates from the server to the Redux store as a map from user id to that
 * user's notifier data.
 */
package tanks.client.lobby.models.lobby.userdatanotifiers

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.tanksservices.model.notifier.online.OnlineNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.online.OnlineNotifierModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction

class OnlineNotifierModel(
        val gateway: ReduxToModelGateway<TOState>
): OnlineNotifierModelBase() {

    override fun setOnline(users: List<OnlineNotifierData>) {
        // If a userId appears more than once, only the last entry in the list is kept.
        gateway.dispatch(RemoteUserDataAction.UpdateOnlineStatus(users.associateBy { it.userId }))
    }
}

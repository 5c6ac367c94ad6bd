/*
 * Forwards uid updates to the store as one action that maps each user id to its uid.
 */
package tanks.client.lobby.models.lobby.userdatanotifiers

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.tanksservices.model.notifier.uid.UidNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.uid.UidNotifierModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction

class UidNotifierModel(
        val gateway: ReduxToModelGateway<TOState>
): UidNotifierModelBase() {

    override fun setUid(users: List<UidNotifierData>) {
        // If a userId is listed twice, the uid from the later entry is kept.
        gateway.dispatch(RemoteUserDataAction.UpdateUids(users.associate { it.userId to it.uid }))
    }
}

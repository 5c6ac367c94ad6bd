/*
 * Turns server battle notifications into Redux actions on the remote user data store: entering a
 * battle, leaving one, and leaving a group, each tied to a user id.
 */
package tanks.client.lobby.models.lobby.userdatanotifiers

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.tanksservices.model.notifier.battle.BattleNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.battle.BattleNotifierModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction

class BattleNotifierModel(
        val gateway: ReduxToModelGateway<TOState>
): BattleNotifierModelBase() {

    override fun setBattle(users: List<BattleNotifierData>) {
        // Entries are keyed by userId, so if an id appears twice the later entry wins; an empty
        // list still dispatches an empty map.
        gateway.dispatch(RemoteUserDataAction.UserEnterBattle(users.associateBy { it.userId }))
    }

    override fun leaveBattle(userId: Long) {
        gateway.dispatch(RemoteUserDataAction.UserLeaveBattle(userId))
    }

    override fun leaveGroup(userId: Long) {
        gateway.dispatch(RemoteUserDataAction.UserLeaveGroup(userId))
    }
}

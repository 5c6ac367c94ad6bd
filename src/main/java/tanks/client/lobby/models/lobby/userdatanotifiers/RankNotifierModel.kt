/*
 * Pushes rank updates into the store as one action that carries each user's rank, keyed by user
 * id.
 */
package tanks.client.lobby.models.lobby.userdatanotifiers

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.tanksservices.model.notifier.rank.RankNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.rank.RankNotifierModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction

class RankNotifierModel(
        val gateway: ReduxToModelGateway<TOState>
): RankNotifierModelBase() {

    override fun setRank(users: List<RankNotifierData>) {
        // Only the rank is kept for each user; if a userId is repeated, the later rank wins.
        gateway.dispatch(RemoteUserDataAction.UpdateRanks(users.associate { it.userId to it.rank }))
    }
}

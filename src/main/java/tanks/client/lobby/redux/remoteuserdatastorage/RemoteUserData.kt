/*
 * Holds known data for one user by userId; the other fields default to null.
 */
package tanks.client.lobby.redux.remoteuserdatastorage

import projects.tanks.multiplatform.tanksservices.model.notifier.battle.BattleNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.online.OnlineNotifierData

data class RemoteUserData(
    val userId: Long,
    val uid: String? = null,
    val rank: Int? = null,
    val onlineStatus: OnlineNotifierData? = null,
    val battle: BattleNotifierData? = null
) {

    /**
     * Ignores battle, so loaded data may still lack it.
     */
    fun isDataLoaded() = uid != null && rank != null && onlineStatus != null
}

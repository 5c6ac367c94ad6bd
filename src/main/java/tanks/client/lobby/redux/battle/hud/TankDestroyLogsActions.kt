/*
 * Turns log actions into new TankActionLogsState values through reduce. Reset empties the log.
 * Kill, suicide and equipment-change actions each append one TankActionLog via updateLogs, and any
 * other action leaves the state unchanged. Suicide and equipment-change entries repeat the
 * destroyed value as the killer and carry no damage type.
 */
package tanks.client.lobby.redux.battle.hud

import com.minofen.redux.Action

import projects.tanks.multiplatform.battlefield.types.DamageType

object TankDestroyLogsActions {
    object Reset: Action
    data class OnKilled(val killer: Long,
                        val destroyed: Long,
                        val damageType: DamageType): Action
    data class OnSuicide(val destroyed: Long): Action
    data class OnChangeEquipment(val destroyed: Long): Action

    /**
     * Returns copies instead of mutating the state, so earlier states keep their own lists.
     */
    fun reduce(action: Any, state: TankActionLogsState): TankActionLogsState {
        return when (action) {
            is Reset -> TankActionLogsState()
            is OnKilled -> state.copy(logs =
            updateLogs(TankActionLog(action.killer,
                    action.destroyed,
                    action.damageType,
                    ActionLogType.KILL),
                    state.logs))
            is OnSuicide -> state.copy(logs =
            updateLogs(TankActionLog(action.destroyed,
                    action.destroyed,
                    null,
                    ActionLogType.SUICIDE),
                    state.logs))
            is OnChangeEquipment -> state.copy(logs =
            updateLogs(TankActionLog(action.destroyed,
                    action.destroyed,
                    null,
                    ActionLogType.CHANGE_EQUIPMENT),
                    state.logs))
            else -> state
        }
    }

    // Appends the new entry, dropping the oldest one once more than four are kept
    private fun updateLogs(tankActionLog: TankActionLog, currentLogs: List<TankActionLog>): ArrayList<TankActionLog> {
        val list = ArrayList<TankActionLog>()
        // Starting at index 1 drops the oldest entry only when more than four exist: with 5
        // entries, indices 1–4 are copied and the new one is added, so the list stays at 5.
        for (i in (if (currentLogs.size > 4) 1 else 0) until currentLogs.size) {
            list.add(currentLogs[i])
        }
        list.add(tankActionLog)
        return list
    }
}

/*
 * Holds local tank log lines, starting empty, for debugBattleLogReducer.
 */
package tanks.client.lobby.redux.battle

data class DebugBattleLog(
        val localTankLog: List<String> = emptyList()
)

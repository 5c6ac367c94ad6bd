/*
 * An immutable holder of log entries, oldest first, which starts empty by default.
 */
package tanks.client.lobby.redux.battle.hud

data class TankActionLogsState(val logs: List<TankActionLog> = listOf())

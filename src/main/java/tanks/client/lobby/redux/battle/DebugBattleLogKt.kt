/*
 * Reduces debug log actions into DebugBattleLog. An update stamps the message with timer divided
 * by 1000 at two decimals, trims old lines and appends it; a reset empties the log.
 */
@file:JvmName("DebugBattleLogKt")

package tanks.client.lobby.redux.battle

import alternativa.utils.timer

/**
 * Keeps the newest size entries, e.g. 31 lines with size 30 drop only the first.
 */
private fun trimToSize(currentMessages: List<String>, size: Int): List<String> =
        if (currentMessages.size > size) {
            val diff = currentMessages.size - size
            currentMessages.subList(diff, currentMessages.size)
        } else {
            currentMessages
        }

fun debugBattleLogReducer(action: Any, debugBattleLog: DebugBattleLog): DebugBattleLog =
        when (action) {
            is UpdateLocalTankLogAction -> {
                val time = timer / 1000.0
                val message = "[${"%.2f".format(time)}] ${action.message}"
                debugBattleLog.copy(
                        localTankLog = trimToSize(debugBattleLog.localTankLog, 30) + message
                )
            }
            is ResetLocalTankLogAction -> {
                debugBattleLog.copy(
                        localTankLog = emptyList()
                )
            }
            else -> debugBattleLog
        }

/*
 * Holds the lobby's snapshot of the current battle's statistics as an immutable value with
 * defaults, plus a helper that picks the opposing team.
 */
package tanks.client.lobby.redux.battle.statistics

import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

data class BattleStatistics(
    val mapName: String = "",
    val mode: BattleMode? = null,
    val score: Map<BattleTeam, Int> = mapOf(),
    val controlPointsState: List<ControlPointState> = listOf(),
    val controlPointsName: List<String> = listOf(),
    val flagTaken: Boolean = false,
    val statVisible: Boolean = false,
    val roundStarted: Boolean = false,
    val scoreLimit: Int = 0,
    val menuVisible: Boolean = false,
    val remainingTimeInSec: Int = NO_TIME_LIMIT
) {
    /**
     * A null mode, which is the default, means not in a battle.
     */
    fun inBattle() = mode != null

    companion object {
        /**
         * Default for remainingTimeInSec when there is no time limit.
         */
        const val NO_TIME_LIMIT = -1
    }
}

/**
 * BLUE maps to RED; every other team value, RED included, maps to BLUE.
 */
fun BattleTeam.inverse(): BattleTeam {
    return if(this == BattleTeam.BLUE) BattleTeam.RED else BattleTeam.BLUE
}

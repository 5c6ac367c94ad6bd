/*
 * Immutable matchmaking state: rank data per mode, disabled modes, the selected mode, two progress
 * flags and optional holiday details.
 */
package tanks.client.lobby.redux.matchmaking

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

/**
 * The defaults describe an idle state with TEAM_MODE selected, no modes disabled, and the holiday
 * off with empty text and no icon.
 */
data class MatchmakingState(
    val matchmakingModeRanks: List<MatchmakingModeRank> = emptyList(),
    val disabledModes: Set<MatchmakingMode> = emptySet(),
    val selectedMatchmakingMode: MatchmakingMode = MatchmakingMode.TEAM_MODE,
    val matchmakingAndLoadingBattleInProgress: Boolean = false,
    val startLoadingBattle: Boolean = false,
    val holidayEnabled: Boolean = false,
    val holidayTitle: String = "",
    val holidayIcon: ImageResource? = null,
    val holidayDescription: String = ""
)

/*
 * Maps a battle mode to the matchmaking queue mode that admits only that battle type.
 */
@file:JvmName("MatchmakingNotificationLocalizedKt")

package tanks.client.lobby.redux.matchmaking

import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleservice.BattleMode

/**
 * Nine modes map one-to-one, e.g. CTF gives CTF_ONLY; a null receiver or any other BattleMode
 * falls back to TEAM_MODE.
 */
fun BattleMode?.getMatchmakingMode() =
    when (this) {
        BattleMode.DM -> MatchmakingMode.DM_ONLY
        BattleMode.TDM -> MatchmakingMode.TDM_ONLY
        BattleMode.CTF -> MatchmakingMode.CTF_ONLY
        BattleMode.CP -> MatchmakingMode.CP_ONLY
        BattleMode.AS -> MatchmakingMode.AS_ONLY
        BattleMode.RUGBY -> MatchmakingMode.RUGBY_ONLY
        BattleMode.JGR -> MatchmakingMode.JGR_ONLY
        BattleMode.TJR -> MatchmakingMode.TJR_ONLY
        BattleMode.SGE -> MatchmakingMode.SGE_ONLY
        else -> MatchmakingMode.TEAM_MODE
    }

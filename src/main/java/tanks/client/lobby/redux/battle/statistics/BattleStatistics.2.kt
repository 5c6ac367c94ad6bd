package tanks.client.lobby.redux.battle.statistics

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

fun BattleTeam.inverse(): BattleTeam {
    // Every non-BLUE value, not just RED, maps to BLUE.
    return if(this == BattleTeam.BLUE) BattleTeam.RED else BattleTeam.BLUE
}

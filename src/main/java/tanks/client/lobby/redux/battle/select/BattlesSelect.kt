/*
 * Holds battle list state as an immutable snapshot: maps start empty, and loaded starts false.
 */
package tanks.client.lobby.redux.battle.select

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * Fields are vals, so an update needs a new instance, such as one made through copy().
 */
data class BattlesSelect(
    val loaded: Boolean = false,
    val battles: Map<Long, BattleParams> = mapOf(),
    val score: Map<Long, Map<BattleTeam, Int>> = mapOf(),
    val users: Map<Long, Set<Long>> = mapOf(),
    val usersTeam: Map<Long, BattleTeam> = mapOf(),
    val userScore: Map<Long, Int> = mapOf(),
    val userSuspicion: Map<Long, Boolean> = mapOf(),
)

/*
 * Holds one battle's user data as immutable maps keyed by user id, plus the set of ids currently
 * online; BattleUsersActions.reduce replaces it only by copying.
 */
package tanks.client.lobby.redux.battle.statistics

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

data class BattleUsers(
	val onlineUsers: Set<Long> = emptySet(),
	val uids: Map<Long, String> = emptyMap(),
	val ranks: Map<Long, Byte> = emptyMap(),
	val usersPremium: Map<Long, Boolean> = emptyMap(),
	val teams: Map<Long, BattleTeam> = emptyMap(),
	val stats: Map<Long, UserStat> = emptyMap(),
	val gearScores: Map<Long, Int> = emptyMap()
)

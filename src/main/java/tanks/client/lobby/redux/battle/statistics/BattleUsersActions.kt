/*
 * Reduces battle user actions into a new BattleUsers snapshot. Each branch copies the state and
 * merges entries with map plus, so an existing key is overwritten: adding user 7 twice keeps only
 * the second uid and rank. Actions matching no branch return the same state instance.
 */
package tanks.client.lobby.redux.battle.statistics

import com.minofen.redux.Action
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

object BattleUsersActions {

    /**
     * The add actions fill every field but gearScores, which only SetGearScore writes, and every
     * user in AddUsers gets the one shared team. A UserInfo is stored directly as a stats value,
     * so it is a UserStat. An empty AddUsers list yields an equal state.
     */
    fun reduce(action: Any, state: BattleUsers): BattleUsers = when (action) {
        is Init -> BattleUsers()
        is AddUser -> state.copy(
            onlineUsers = state.onlineUsers + action.userInfo.user,
            uids = state.uids + (action.userInfo.user to action.userInfo.uid),
            ranks = state.ranks + (action.userInfo.user to action.userInfo.rank),
            teams = state.teams + (action.userInfo.user to action.team),
            stats = state.stats + (action.userInfo.user to action.userInfo),
            usersPremium = state.usersPremium + (action.userInfo.user to action.userInfo.hasPremium)
        )
        is AddUsers -> state.copy(
            onlineUsers = state.onlineUsers + action.users.map { it.user },
            uids = state.uids + action.users.map { it.user to it.uid },
            ranks = state.ranks + action.users.map { it.user to it.rank },
            teams = state.teams + action.users.map { it.user to action.team },
            stats = state.stats + action.users.map { it.user to it },
            usersPremium = state.usersPremium + action.users.map { it.user to it.hasPremium }
        )
        is UpdateUserRank -> {
            // Works for an id that was never added, creating a ranks entry without adding the id
            // to onlineUsers.
            state.copy(
                ranks = state.ranks + (action.id to action.rank)
            )
        }
        is UpdateUserScoreKillsAndDeaths -> state.copy(
            stats = state.stats + (action.userStat.user to action.userStat)
        )
        is UpdateUsersScoreKillsAndDeaths -> state.copy(
            stats = state.stats + action.userScores.map { it.user to it }
        )
        is SetGearScore -> state.copy(
            gearScores = state.gearScores + (action.user to action.score)
        )
        is RemoveUser -> state.copy(
            onlineUsers = state.onlineUsers - action.id
        )
        is UpdateUserPremium -> state.copy(
            usersPremium = state.usersPremium + (action.id to action.hasPremium)
        )
        else -> state
    }

    /**
     * Resets every field to its empty default.
     */
    object Init: Action
    class AddUser(val userInfo: UserInfo, val team: BattleTeam) : Action
    class AddUsers(val users: List<UserInfo>, val team: BattleTeam) : Action
    data class UpdateUserRank(val id: Long, val rank: Byte) : Action
    data class UpdateUserPremium(val id: Long, val hasPremium: Boolean) : Action
    data class UpdateUserScoreKillsAndDeaths(val userStat: UserStat) : Action
    data class UpdateUsersScoreKillsAndDeaths(val userScores: List<UserStat>) : Action
    data class SetGearScore(val user: Long, val score: Int) : Action
    /**
     * Drops the id only from onlineUsers, so the user's uid, rank, team, stats, premium flag and
     * gear score stay readable.
     */
    class RemoveUser(val id: Long) : Action

}

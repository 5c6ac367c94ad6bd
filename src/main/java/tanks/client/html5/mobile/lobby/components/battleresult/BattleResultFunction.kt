/*
 * Ranks the current user's team to find that user's battle place, and decides a team battle's
 * outcome. getBattlePlace keeps only users with a reward entry, then orders them with
 * usersStatComparator. usersBattleStatComparator applies the same order to table rows keyed by
 * uid.
 */
package tanks.client.html5.mobile.lobby.components.battleresult

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat
import tanks.client.html5.mobile.lobby.components.battleresult.table.UserBattleStat
import tanks.client.lobby.redux.battle.statistics.inverse
import tanks.client.lobby.redux.user.User

// Returns the 1-based place of the current user, or 0 if the user is not among those who played to the end
fun getBattlePlace(usersInCurrentUserTeam: List<UserStat>, rewards: List<UserReward>, uids: Map<Long, String>, currentUser: Long): Int {
    val isUserPlaying = isUserPlayingToEndBattle(rewards)
    val usersInBattleInUserTeam = usersInCurrentUserTeam.filter(isUserPlaying)
    // indexOfFirst gives -1 when the user is absent, so adding 1 yields 0; a user sorted third has
    // index 2 and gets place 3.
    return usersInBattleInUserTeam.sortedWith(usersStatComparator(currentUser, uids)).indexOfFirst { it.user == currentUser } + 1
}

fun usersStatComparator(currentUser: Long, uids: Map<Long, String>): Comparator<UserStat> {
    // Negation puts higher score and kills first; full ties put the current user first, then order
    // by uid, with a missing uid sorting earliest.
    return compareBy({ -it.score }, { -it.kills }, { it.deaths }, { it.user != currentUser }, { uids[it.user] })
}

fun usersBattleStatComparator(currentUserUid: String): Comparator<UserBattleStat> {
    return compareBy({ -it.score }, { -it.kills }, { it.deaths }, { it.uid != currentUserUid }, { it.uid })
}

fun getTeamBattleResult(currentUser: User, teams: Map<Long, BattleTeam>, score: Map<BattleTeam, Int>): TeamBattleResult {
    // getValue throws if the user, their team or the inverse team has no entry.
    val userTeam = teams.getValue(currentUser.id)
    val userTeamScore = score.getValue(userTeam)
    val oppositeTeamScore = score.getValue(userTeam.inverse())

    return when {
        userTeamScore == oppositeTeamScore -> TeamBattleResult.DRAW
        userTeamScore > oppositeTeamScore -> TeamBattleResult.WIN
        else -> TeamBattleResult.DEFEAT
    }
}

fun isUserPlayingToEndBattle(rewards: List<UserReward>): (UserStat) -> Boolean = { userStat -> rewards.any { userStat.user == it.userId } }

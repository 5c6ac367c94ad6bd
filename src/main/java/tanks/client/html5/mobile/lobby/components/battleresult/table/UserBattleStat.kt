/*
 * Holds one player's row in a battle result table, with team, tank parts, gear score, score,
 * kills, deaths, rewards and rank.
 */
package tanks.client.html5.mobile.lobby.components.battleresult.table

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * Because rank has no default and follows friend, a caller that leaves friend at false must pass
 * rank by name.
 */
data class UserBattleStat(
    val uid: String,
    val team: BattleTeam,
    val tankParts: String,
    val gearScore: Int,
    val score: Int,
    val deaths: Int,
    val kills: Int,
    val crystals: Int,
    val stars: Int,
    val friend: Boolean = false,
    val rank: Int,
    val hasPremium: Boolean = false
)

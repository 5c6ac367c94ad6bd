/*
 * Outcome of a team battle, chosen by comparing both teams' scores.
 */
package tanks.client.html5.mobile.lobby.components.battleresult

enum class TeamBattleResult {
    WIN, DEFEAT, DRAW
}

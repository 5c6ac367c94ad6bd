/*
 * Battle-menu state holding a single gold count that starts at zero.
 */
package tanks.client.lobby.redux.battle.hud

data class BattleMenuState(val goldsCount: Int = 0)

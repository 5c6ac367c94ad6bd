/*
 * Holds the HUD's current message, or null when none is shown.
 */
package tanks.client.lobby.redux.battle.hud

data class BattleMessageState(
    val message: BattleMessage? = null
)

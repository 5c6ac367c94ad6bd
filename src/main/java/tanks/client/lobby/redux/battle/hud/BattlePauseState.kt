/*
 * Holds the battle pause flag and its two timers, each defaulting to false or zero.
 */
package tanks.client.lobby.redux.battle.hud

data class BattlePauseState(val inAutoPauseMode: Boolean = false,
                            val remainingTimeForAutoLeave: Long = 0,
                            val idleKickPeriodInMsec: Long = 0)

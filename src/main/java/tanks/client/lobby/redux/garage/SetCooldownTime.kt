/*
 * Action carrying a cooldown length as a whole number of seconds.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class SetCooldownTime(val cooldownTimeInSec: Int) : Action

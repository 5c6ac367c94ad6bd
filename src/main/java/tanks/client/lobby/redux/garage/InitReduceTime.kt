/*
 * Action carrying a cooldown in seconds and an update interval in minutes for reducing time.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class InitReduceTime(val cooldownTimeInSec: Int, val timeToReduceUpdateInMin : Int) : Action

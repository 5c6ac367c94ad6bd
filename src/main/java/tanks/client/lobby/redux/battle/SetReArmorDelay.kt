/*
 * Action whose delayInMs replaces reArmorDelayInMs as is, with no range check.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

data class SetReArmorDelay(val delayInMs: Long) : Action

/*
 * Action whose delayInMs becomes suicideDelayInMs, with no validation.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

data class SetSuicideDelay(
    val delayInMs: Long
) : Action

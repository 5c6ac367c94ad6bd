/*
 * Action carrying one text message meant for the local tank log.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

data class UpdateLocalTankLogAction(val message: String) : Action

/*
 * Action carrying a flag for whether resistance mounting is ready.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class GarageResistanceMountReady(val ready: Boolean) : Action

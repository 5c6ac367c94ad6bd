/*
 * Action carrying the new equipped flag that droneStateReducer copies into DroneState.
 */
package tanks.client.lobby.redux.drone

import com.minofen.redux.Action

class DroneSetEquipped(val equipped: Boolean) : Action

/*
 * Action carrying the new active flag that droneStateReducer copies into DroneState.
 */
package tanks.client.lobby.redux.drone

import com.minofen.redux.Action

class DroneSetActive(val active: Boolean) : Action

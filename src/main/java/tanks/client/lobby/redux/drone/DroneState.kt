/*
 * Immutable drone flags, both false until the reducer receives the matching actions.
 */
package tanks.client.lobby.redux.drone

data class DroneState(val droneEquipped: Boolean = false, val droneActive: Boolean = false)

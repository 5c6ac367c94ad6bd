/*
 * Reducer that copies DroneState with one flag changed for each drone action and returns any other
 * action's state as it is.
 */
@file:JvmName("DroneStateKt")

package tanks.client.lobby.redux.drone

fun droneStateReducer(action: Any, state: DroneState): DroneState {
    return when (action) {
        is DroneSetEquipped -> state.copy(droneEquipped = action.equipped)
        is DroneSetActive -> state.copy(droneActive = action.active)
        else -> state
    }
}

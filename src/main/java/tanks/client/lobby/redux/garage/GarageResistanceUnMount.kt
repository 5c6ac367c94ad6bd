/*
 * Unmount action whose needServerUnmount is true unless callers pass false.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class GarageResistanceUnMount(val resistance: GarageItem, val needServerUnmount: Boolean = true) : Action

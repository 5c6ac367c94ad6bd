/*
 * Data action whose itemId is also passed to the GameObjectAction constructor.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.GameObjectAction

data class GarageLoadAvailableDevices(
        val itemId: Long
) : GameObjectAction(itemId)

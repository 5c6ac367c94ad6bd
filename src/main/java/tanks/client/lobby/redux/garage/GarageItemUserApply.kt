/*
 * Redux action pairing a garage item with an integer count.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class GarageItemUserApply(
        val item: GarageItem,
        val count: Int
) : Action

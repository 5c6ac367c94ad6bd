/*
 * Redux action naming the garage item to unmount.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class GarageItemUnmounted(
        val item: GarageItem
) : Action

/*
 * Redux action carrying a list of Long item ids for mounted updates.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class GarageItemUpdateMounted(
        val items: List<Long>
) : Action

/*
 * Redux action carrying an item to mount and a server-mount flag.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class GarageItemMountedApply(
        val item: GarageItem,
        val needServerMount: Boolean
) : Action

/*
 * Data-class action carrying a set of skin items, so instances compare by content.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class SetGarageSkinsAction(val skins: Set<GarageItemObject>) : Action

/*
 * Action mounting a resistance at a slot index; needServerMount defaults to true.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class GarageApplyResistanceMount(
    val resistance: GarageItem,
    val index: Int,
    val needServerMount: Boolean = true
) : Action

/*
 * A Redux action listing the garage items to take off sale.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class RemoveFromSale(
        val removeItems: List<GarageItem>
) : Action

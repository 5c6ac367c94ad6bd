/*
 * Action holding a bought kit, its count and the expected price.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class GarageKitBoughtApply(val item: GarageItem, val count: Int, val expectedPrice: Int) : Action

/*
 * Action holding a bought garage item, its count and the expected price.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class GarageItemBoughtApply(val item: GarageItem, val count: Int, val expectedPrice: Int) : Action

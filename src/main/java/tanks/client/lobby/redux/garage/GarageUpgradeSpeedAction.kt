/*
 * Thunk that finishes the given item's upgrade at once by dispatching GarageFinishUpgrade, with no
 * delay.
 */
package tanks.client.lobby.redux.garage

import kotlin.Unit
import tanks.client.lobby.redux.Thunk

data class GarageUpgradeSpeedAction(val item: GarageItem, val expectedPrice: Int) : Thunk<Unit>({ store ->
    store.dispatch(GarageFinishUpgrade(item))
})

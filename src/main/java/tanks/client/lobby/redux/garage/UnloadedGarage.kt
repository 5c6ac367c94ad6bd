/*
 * Marks the garage store unloaded, then calls onGarageUnload on the discount of each item in
 * state.
 */
package tanks.client.lobby.redux.garage

import tanks.client.lobby.redux.Thunk

class UnloadedGarage : Thunk<Unit>({
    it.dispatch(SetGarageStoreUnloaded())
    it.state.garage.items.items
        .forEach { item ->
            item.discount.onGarageUnload()
        }
})

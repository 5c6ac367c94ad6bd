/*
 * Thunk that marks the garage store unloaded, then tells each garage item's discount about the
 * unload.
 */
package tanks.client.lobby.redux.garage

import tanks.client.lobby.redux.Thunk

class UnloadGarage : Thunk<Unit>({ store ->
	store.dispatch(SetGarageStoreUnloaded())
	store.state.garage.items.items.forEach { garageItem ->
		garageItem.discount.onGarageUnload()
	}
})

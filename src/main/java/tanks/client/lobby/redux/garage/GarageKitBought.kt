/*
 * Thunk that records a kit purchase, grants the kit itself, then grants each item the kit contains
 * and mounts the ones flagged as mounted.
 */
package tanks.client.lobby.redux.garage

import tanks.client.lobby.redux.Thunk

data class GarageKitBought(val item: GarageItem, val count: Int, val expectedPrice: Int) :
	Thunk<Unit>({ store ->
		store.dispatch(GarageKitBoughtApply(item, count, expectedPrice))
		store.dispatch(GarageItemUserApply(item, count))

		val kitInfo = item.kit
		kitInfo
			?.items
			?.forEach { kitItem ->
				val garageItem = store.state.garage.items.getItemById(kitItem.id)
				// Grants for a contained item are skipped only when it is already owned and not
				// countable.
				if (!garageItem.owned || garageItem.countable) {
					store.dispatch(GarageItemUserApply(garageItem, kitItem.count))
				}

				if (kitItem.mounted) {
					store.dispatch(GarageItemMounted(garageItem))
				}
			}
	})

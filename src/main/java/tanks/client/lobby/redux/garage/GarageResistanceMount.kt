/*
 * Mounts a resistance into slot index as a thunk: it first unmounts every mounted protection when
 * isResistanceFromAll holds, and otherwise only the resistance mounted at that index. It then
 * always dispatches GarageApplyResistanceMount.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.lobby.redux.Thunk

/**
 * Действие МОНТИРОВАТЬ ЗАЩИТУ
 *
 */
data class GarageResistanceMount(val resistance: GarageItem, val index: Int) : Thunk<Unit>({ store ->
    if (!isResistanceFromAll(resistance)) {
        val compositesByResistances = store.state.garage.items.selectByCategory(ItemViewCategoryEnum.RESISTANCE)
        val items = ArrayList<GarageItem>()

        for (composite in compositesByResistances) {
            items.addAll(composite.items)
        }

        val filteredItems = items.filter { it.mountIndex == index }
        // If several mounted items share the index, only the first is unmounted.
        val mountedItem = filteredItems.firstOrNull { it.mounted }

        if (mountedItem != null) {
            store.dispatch(GarageResistanceUnMount(mountedItem))
        }
    } else {
        store.dispatch(GarageResistanceUnMountAll)
    }

    store.dispatch(GarageApplyResistanceMount(resistance, index))
})

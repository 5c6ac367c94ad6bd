package tanks.client.lobby.redux.garage

import alternativa.types.currentTimeMillis
import tanks.client.lobby.redux.Thunk

data class GarageItemMounted(
        val item: GarageItem,
        val needServerMount: Boolean = true
) : Thunk<Unit>({ store ->
    // Mounting is applied only once the category's mount delay has passed
    val timeout = store.state.garage.categoryToDelayMountTime[item.viewCategory] ?: 0
    /**
     * With no delay recorded the timeout is 0; an early request is dropped here, not retried.
     */
    if (timeout <= currentTimeMillis()) store.dispatch(GarageItemMountedApply(item, needServerMount))
})

package tanks.client.lobby.redux.garage

import tanks.client.lobby.redux.Thunk

/**
 * Размонтирует все защиты
 */
object GarageResistanceUnMountAll : Thunk<Unit>({ store ->
    getMountedProtections(store.state.garage).forEach { item ->
        store.dispatch(GarageResistanceUnMount(item))
    }
})

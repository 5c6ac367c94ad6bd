/*
 * A thunk that settles a pending garage order by running its stored callback.
 */
package tanks.client.lobby.redux.garage

import tanks.client.lobby.redux.Thunk

data class RemoveItemFromOrderProcessing(
        val itemId: Long?,
        val success: Boolean
) : Thunk<Unit>({ store ->

    if (success) {
        // This runs only on success; an id that is not in the map gives null, so nothing runs.
        val callback: (() -> Unit)? = store.state.garage.ordersInProcessing[itemId]

        callback?.invoke()
    }
})

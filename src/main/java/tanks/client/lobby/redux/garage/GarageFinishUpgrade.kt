/*
 * Thunk that removes handlerTask from handler when handlerTask is non-null.
 */
package tanks.client.lobby.redux.garage

import tanks.client.lobby.redux.Thunk

data class GarageFinishUpgrade(val item: GarageItem): Thunk<Unit>({
    handlerTask?.let { handler.removeTask(it) }
})

/*
 * Thunk that schedules GarageFinishUpgrade for the item once expectedTimeInSeconds has passed, by
 * posting a delayed handler task.
 */
package tanks.client.lobby.redux.garage

import alternativa.handler.HandlerTask
import alternativa.types.TimeUnit
import kotlin.Unit
import tanks.client.lobby.redux.Thunk

data class GarageUpgradeStartedAction(
    val item: GarageItem,
    val expectedPrice: Int,
    val expectedTimeInSeconds: Long
) : Thunk<Unit>({ store ->

    val expectedTimeInMillis = TimeUnit.SECONDS.toMillis(expectedTimeInSeconds)
    /**
     * The task is stored in handlerTask and then posted with the delay in milliseconds, so 90
     * seconds becomes 90000.
     */
    handlerTask = HandlerTask {
        store.dispatch(GarageFinishUpgrade(item))
    }
    handlerTask?.let {
        handler.postDelayed(it, expectedTimeInMillis)
    }
})

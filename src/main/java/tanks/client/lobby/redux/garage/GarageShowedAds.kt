package tanks.client.lobby.redux.garage

import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis

import tanks.client.lobby.redux.Thunk

/**
 * Действие УМЕНЬШИТЬ ВРЕМЯ ДЛЯ АПГРЕЙДА
 *
 */
data class GarageShowedAds(val item: GarageItem) : Thunk<Unit>({ store ->
    val timeToReduce = TimeUnit.MINUTES.toMillis(store.state.garage.timeToReduceUpdateInMin.toLong())

    // If less time remains than one reduction takes, finish the upgrade right away
    if (item.upgradeableParams.endUpgradeTime - currentTimeMillis() < timeToReduce) {
        // E.g. 3 minutes left with 5-minute reductions: 180000 < 300000 ms, so it finishes.
        store.dispatch(GarageFinishUpgrade(item))
    } else {
        // Remaining time exactly equal to one reduction still reduces.
        store.dispatch(GarageReduceUpgradeTime(item))
    }
})

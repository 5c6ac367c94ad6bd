/*
 * Actions and a reducer for the showcase reload state. ReloadShowcase marks a reload as in
 * progress until CardsLoaded clears it. UpdateShowcaseReloadState records the price and end time,
 * and when the end time is still ahead it posts a delayed task on the "ui" handler. That task
 * later dispatches SetCanFreeReload, which sets the price to zero and ends the timer.
 */
package tanks.client.lobby.redux.shop

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.types.currentTimeMillis
import java.util.Date
import tanks.client.lobby.redux.Thunk

object ShowcaseReloadActions {
    /**
     * Pending timer task, kept so that the next UpdateShowcaseReloadState can remove it before it
     * schedules a new one.
     */
    private var reloadTimerEndTask: HandlerTask? = null

    private val handler by ServiceDelegate<PlatformHandler>("ui")

    data class ReloadShowcase(val coinPrice: Int) : ShowcaseReloadAction

    data class UpdateShowcaseReloadState(val coinPrice: Int, val endTime: Date) :
        Thunk<Unit>({ store ->
            reloadTimerEndTask?.let(handler::removeTask)

            // Schedule a switch to free reload once the timer runs out
            if (endTime.time > currentTimeMillis()) {
                val task = HandlerTask { store.dispatch(SetCanFreeReload) }
                // The delay is the time left, so an end time 30000 ms ahead posts the task about
                // 30000 ms from now; a past end time posts nothing, and the reducer then sets
                // timerInProgress to false.
                handler.postDelayed(task, endTime.time - currentTimeMillis())
                reloadTimerEndTask = task
            }
        }),
        ShowcaseReloadAction

    object CardsLoaded : ShowcaseReloadAction

    /**
     * Dispatched by the timer task at the end time; the reducer then sets endTime to now and the
     * price to 0.
     */
    internal object SetCanFreeReload : ShowcaseReloadAction

    /**
     * reloadInProgress is set by ReloadShowcase and cleared by CardsLoaded; unknown actions return the
     * state unchanged.
     */
    fun showcaseReloadReducer(action: Any, reloadState: ShowcaseReload): ShowcaseReload = when (action) {
        is ReloadShowcase ->
            reloadState.copy(reloadInProgress = true)
        is UpdateShowcaseReloadState ->
            reloadState.copy(
                endTime = action.endTime,
                reloadPrice = action.coinPrice,
                timerInProgress = action.endTime.time > currentTimeMillis()
            )
        is SetCanFreeReload ->
            reloadState.copy(endTime = Date(), reloadPrice = 0, timerInProgress = false)
        is CardsLoaded ->
            reloadState.copy(reloadInProgress = false)
        else -> reloadState
    }
}

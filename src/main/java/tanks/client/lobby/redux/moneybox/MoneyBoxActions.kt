package tanks.client.lobby.redux.moneybox

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import android.os.SystemClock
import com.minofen.redux.Action
import java.util.Date
import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.ShowMoneyBoxReason
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum
import tanks.client.lobby.redux.Thunk

object MoneyBoxActions {

    internal val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")
    /**
     * Holds at most one pending RequestUpdate, so repeated updates never stack timers.
     */
    private var endTimeTask: HandlerTask? = null
    private val watcher = MoneyBoxDialogWatcher

    object UpdateShown : Action

    // Replaces any pending task with one that requests a fresh update once endTime is reached
    data class Update(val current: MoneyBoxContent?, val previous: MoneyBoxContent? = null, val endTime: Date = Date(), val fullnessPercent: Float) : Thunk<Unit>({ store ->
        endTimeTask?.let { uiHandler.removeTask(it) }
        /**
         * endTime is in epoch milliseconds and the handler's clock is uptime, so the request is
         * scheduled for the time left until endTime. The default Date() is taken when the Update
         * is constructed, so the request is scheduled for that moment.
         */
        endTimeTask = HandlerTask({ store.dispatch(RequestUpdate) })
                .also { uiHandler.postAtTime(it, SystemClock.uptimeMillis() + endTime.time - System.currentTimeMillis()) }
    })

    object RequestUpdate : Action
    data class SetNeedShowOpenPreviousMoneyBox(val isNeedShow: Boolean) : Action
    object DiscardOpenPreviousMoneyBox : Action
    data class AddShopItem(val id: Long, val type: MoneyBoxTypeEnum) : Action
    data class ShowMoneyBox(val reason: ShowMoneyBoxReason) : Action
    object IncreaseShowCounter : Action

    /**
     * Actions not matched here, such as RequestUpdate, ShowMoneyBox and
     * DiscardOpenPreviousMoneyBox, return the same state unchanged.
     */
    fun reduce(action: Any, state: MoneyBoxState) = when (action) {
        is Update -> {
            // The first Update initialises the box and takes its content as beforeUpdateContent;
            // later ones keep that snapshot, so the button shows what changed since it was shown.
            state.copy(
                    isUpdated = true,
                    current = action.current,
                    previous = action.previous,
                    endTime = action.endTime,
                    fullnessPercent = action.fullnessPercent,
                    isInitialized = true,
                    beforeUpdateContent = if (!state.isInitialized) action.current else state.beforeUpdateContent
            )
        }
        is UpdateShown -> state.copy(isUpdated = false, beforeUpdateContent = state.current)
        is SetNeedShowOpenPreviousMoneyBox -> state.copy(isNeedShowPrevious = action.isNeedShow)
        is AddShopItem -> state.copy(moneyBoxShopItem = state.moneyBoxShopItem + (action.type to action.id))
        is IncreaseShowCounter -> state.copy(showCounter = state.showCounter + 1)
        else -> state
    }
}

/*
 * Shows the shop showcase card, which has a reload button (paid or free) and a countdown to the
 * next showcase reload. A ReduxStateWatcher reads shop.showcaseReload and user.coins from the
 * store into a State. It passes each snapshot to onChange, which rebuilds the visible button, the
 * click handler and the timer. onAttached subscribes the watcher and starts it. onDetached stops
 * and unsubscribes it and stops any running timer, so no timer keeps updating a detached view. All
 * content comes from the store, not from the adapter data.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.holder

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.types.currentTimeMillis

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.minofen.redux.ChangeListener
import com.minofen.redux.Dispatchable
import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway

import java.util.Date

import kotlin.reflect.KClass

import tanks.client.android.ui.components.CountDownClock
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopShowcaseCategoryAdapterData
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.ShowcaseReloadActions
import tanks.client.lobby.redux.shop.showNotEnoughCoinDialog

class ShopShowcaseCategoryViewHolder(private val view: View)
    : ShopItemViewHolderBase<ShopShowcaseCategoryAdapterData>(view) {

    /**
     * Snapshot of the store values this card needs; as a data class it compares by value.
     */
    data class State(
            val endTime: Date,
            val timerInProgress: Boolean = false,
            val reloadPrice: Int,
            val userCoins: Int
    ) : RState

    @Suppress("UNCHECKED_CAST")
    private val gateway by ServiceDelegate(
            ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null)
    private val timeUnitService by ServiceDelegate(TimeUnitService::class, null)

    private val remainingTimeView = view.findViewById<CountDownClock>(R.id.remaining_time)

    private val paidButtonView = view.findViewById<View>(R.id.paid_reload_button)
    private val freeButtonView = view.findViewById<View>(R.id.free_reload_button)

    /**
     * The mapper ignores the previous snapshot and reads all four fields fresh from the store each
     * time.
     */
    private val reduxWatcher = ReduxStateWatcher(
            mapStoreToReactState = { store: Store<TOState>, _: State? ->
                store.state.run {
                    State(
                            endTime = shop.showcaseReload.endTime,
                            timerInProgress = shop.showcaseReload.timerInProgress,
                            reloadPrice = shop.showcaseReload.reloadPrice,
                            userCoins = user.coins,
                    )
                }
            },
            onChange = ::onChange,
            store = gateway.store,
    )

    private var progressTimerController: ProgressTimerController? = null

    private fun onChange(state: State, oldState: State?) {
        view.findViewById<AppCompatTextView>(R.id.shop_showcase_category_name).run {
            text = context.getString(R.string.showcase_title)
        }

        view.findViewById<TextView>(R.id.shop_showcase_category_description).apply {
            text = context.getString(R.string.showcase_description)
        }

        // Hiding both buttons first means only the one chosen below stays visible, even when the
        // price changes between paid and free.
        paidButtonView.hide()
        freeButtonView.hide()

        // A price above zero picks the paid button; zero or below picks the free one. For example,
        // price 50 gives paid and price 0 gives free.
        val container = when {
            state.reloadPrice > 0 -> {
                paidButtonView
            }
            else -> {
                freeButtonView
            }
        }
            .apply {
                visibility = View.VISIBLE
            }

        // Only the paid button shows a price label.
        if (state.reloadPrice > 0) {
            view.findViewById<TextView>(R.id.reload_price).run {
                this.text = state.reloadPrice.toString()
            }
        }

        container.run {
            isClickable = true
            // The listener captures this call's snapshot and is replaced on every onChange. With
            // 30 coins and price 50, it opens the dialog. With 50 coins and price 50, or a free
            // reload at price 0, it dispatches the reload.
            setOnClickListener {
                when {
                    (state.userCoins < state.reloadPrice) -> {
                        showNotEnoughCoinDialog(gateway.store)
                    }
                    else -> {
                        gateway.dispatch(ShowcaseReloadActions.ReloadShowcase(state.reloadPrice))
                        // Blocks repeated dispatches until the next onChange makes the button
                        // clickable again.
                        container.isClickable = false
                    }
                }
            }
        }

        // The old timer is stopped first so two controllers never drive the same clock.
        progressTimerController?.stop()
        progressTimerController = null

        remainingTimeView.hide()

        when {
            (state.timerInProgress) -> {
                progressTimerController = createProgressTimeController().apply {
                    // Remaining milliseconds are the end time minus now; an end time 90,000 ms
                    // ahead starts the countdown at 90000.
                    startDown(state.endTime.time - currentTimeMillis())
                }
                remainingTimeView.show()
            }
        }
    }

    override fun update(data: ShopShowcaseCategoryAdapterData) {
    }

    override fun onAttached() {
        gateway.store.subscribe(reduxWatcher)
        reduxWatcher.reset()
        reduxWatcher.watch()
    }

    override fun onDetached() {
        // Stopping the watcher comes before unsubscribing, and the timer is cleared too, so
        // nothing touches the views after detachment.
        reduxWatcher.stop()
        gateway.store.unsubscribe(reduxWatcher)
        progressTimerController?.stop()
        progressTimerController = null
    }

    private fun createProgressTimeController(): ProgressTimerController {
        return ProgressTimerController(
                updater = {
                    val formatted = timeUnitService.formatTimeThreeValues(it)
                    when {
                        // Blank formatted text hides the clock rather than showing an empty label.
                        formatted.isNotBlank() -> remainingTimeView.text = formatted
                        else -> remainingTimeView.hide()
                    }

                },
                onComplete = {
                    remainingTimeView.hide()
                    progressTimerController = null
                }
        )
    }
}

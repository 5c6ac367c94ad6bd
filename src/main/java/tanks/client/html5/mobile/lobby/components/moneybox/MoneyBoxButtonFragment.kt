/*
 * Renders the lobby's money box button from the store's money box slice. The connector lambda
 * reduces that slice to a State, and onChange shows or hides the view, fills in the counters and
 * the percent, restarts a countdown to the end time and picks an image level and text color from
 * the fullness. When the store flags updated content and the dialog state is hidden, the changed
 * counters play staggered text animations, and MoneyBoxActions.UpdateShown is dispatched when they
 * finish. Tapping the view dispatches a dialog show followed by ShowMoneyBox. The timer and the
 * animations are stopped in onDestroy.
 */
package tanks.client.html5.mobile.lobby.components.moneybox

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.minofen.redux.RState
import java.util.Date
import java.util.Locale
import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.ShowMoneyBoxReason
import tanks.client.android.ui.animation.AnimationHelper
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.moneybox.MoneyBoxActions

class MoneyBoxButtonFragment : ConnectedFragment<MoneyBoxButtonFragment.State>({ store, _ ->
    val moneyBox = store.state.moneyBox
    /**
     * isCanShowUpdates is true only when the store marks the content as updated and the dialog
     * state reports hidden.
     */
    State(
            isAvailable = moneyBox.isAvailable(store.state),
            current = moneyBox.current,
            endTime = moneyBox.endTime,
            fullnessPercent = moneyBox.fullnessPercent,
            isCanShowUpdates = moneyBox.isUpdated && store.state.dialogState.isHide
    )
}) {
    companion object {
        const val ANIMATION_START_OFFSET = 200L
    }

    // Set when any counter animation starts and cleared by clearAnimation. If a later change
    // arrives while it is set, onChange takes the clearAnimation branch rather than starting the
    // animation again.
    private var animationStarted = false

    private var timerController: ProgressTimerController? = null

    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    private val moneyBoxBgView by lazyView<ImageView>(R.id.money_box_bg)
    private val moneyBoxPercentBgView by lazyView<ImageView>(R.id.money_box_percent_bg)
    private val titleView by lazyView<TextView>(R.id.title)
    private val endTimeView by lazyView<TextView>(R.id.end_time)
    private val crystalsCountView by lazyView<TextView>(R.id.crystals_count)
    private val coinCountView by lazyView<TextView>(R.id.coins_count)
    private val percentView by lazyView<TextView>(R.id.percent)

    // Each view gets its own Animation instance from the same resource, so each one keeps its own
    // startOffset and listener.
    private val crystalsAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.moneybox_text)
    }

    private val coinsAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.moneybox_text)
    }

    private val percentAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.moneybox_text)
    }

    data class State(
            val isAvailable: Boolean,
            val current: MoneyBoxContent? = null,
            val endTime: Date = Date(),
            val fullnessPercent: Float = 0F,
            val isCanShowUpdates: Boolean
    ) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.moneybox_button, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setOnClickListener {
            // The dialog is shown first, then the money box request is sent with the user-action
            // reason.
            store.dispatch(DialogActions.Show(DialogType.SHOW_CURRENT_MONEYBOX))
            store.dispatch(MoneyBoxActions.ShowMoneyBox(ShowMoneyBoxReason.CURRENT_BY_USER_ACTION))
        }
    }

    override fun onChange(state: State, oldState: State?) {
        if (state.isAvailable && state.current != null) {
            view?.show()
            crystalsCountView.text = state.current.crystals.toString()
            coinCountView.text = state.current.coins.toString()
            // Locale.US guarantees a dot separator, so the replace works. For example, 45.0
            // becomes "45.0%" and then "45%", while 45.5 stays "45.5%".
            percentView.text = "%.1f%%".format(Locale.US, state.fullnessPercent).replace(".0", "")
            // Runs on every rendered change, so the countdown always restarts from the latest
            // endTime.
            resetTimer()

            val moneyBoxState = moneyBoxState
            moneyBoxBgView.setImageLevel(moneyBoxState.level)
            moneyBoxPercentBgView.setImageLevel(moneyBoxState.level)
            titleView.setTextColor(ContextCompat.getColor(requireContext(), moneyBoxState.textColorId))
            percentView.setTextColor(ContextCompat.getColor(requireContext(), moneyBoxState.textColorId))
            if (state.isCanShowUpdates && !animationStarted) {
                startChangeAnimation(state)
            } else {
                clearAnimation()
            }
        } else {
            view?.nonDisplay()
        }
    }

    // If beforeUpdateContent is null, every counter counts as changed. With crystal duration D1
    // and coin duration D2, when both counters changed, coins start at D1/2 and percent at
    // D1/2+D2/2. When only coins changed, percent starts at D2/2. When neither changed, nothing
    // animates and updateWasShown runs at once.
    private fun startChangeAnimation(state: State) {
        state.current?.let {
            val beforeUpdateValues = store.state.moneyBox.beforeUpdateContent
            // The animations are reused across calls, so their offsets are reset before they are
            // added up again.
            coinsAnimation.startOffset = 0L
            percentAnimation.startOffset = 0L

            if (beforeUpdateValues == null || it.crystals != beforeUpdateValues.crystals) {
                coinsAnimation.startOffset = crystalsAnimation.duration / 2
                percentAnimation.startOffset = crystalsAnimation.duration / 2
                crystalsCountView.startAnimation(crystalsAnimation)
                animationStarted = true
            }

            if (beforeUpdateValues == null || it.coins != beforeUpdateValues.coins) {
                percentAnimation.startOffset += coinsAnimation.duration / 2
                coinCountView.startAnimation(coinsAnimation)
                animationStarted = true
            }

            if (animationStarted) {
                // The percent animation always starts last, so its end marks the end of the whole
                // sequence.
                percentAnimation.setAnimationListener(AnimationHelper.AnimationEndListener {
                    updateWasShown()
                })
                percentView.startAnimation(percentAnimation)
            } else {
                updateWasShown()
            }
        }
    }

    private fun clearAnimation() {
        if (animationStarted) {
            crystalsCountView.clearAnimation()
            coinCountView.clearAnimation()
            percentView.clearAnimation()
            animationStarted = false
        }
    }

    // This can run after an animation ends, so it re-checks the current state before dispatching.
    private fun updateWasShown() {
        if (state.isCanShowUpdates) {
            store.dispatch(MoneyBoxActions.UpdateShown)
        }
    }

    private fun resetTimer() {
        timerController?.stop()
        timerController = ProgressTimerController {
            endTimeView.text = timeUnitService.formatTimeFromMillis(it)
        }
        // The remaining time is endTime minus the current clock, in milliseconds.
        timerController?.startDown(state.endTime.time - System.currentTimeMillis())
    }

    // level is passed to setImageLevel, and minPercent is a strict lower bound read by the getter
    // below. For example, 60 percent exceeds 20 and 50 but not 80, giving PROGRESS. 25 percent
    // exceeds only 20, giving EMPTY. Exactly 20 matches nothing and falls back to EMPTY.
    private enum class MoneyBoxState(val level: Int, val minPercent: Int, @ColorRes val textColorId: Int) {
        EMPTY(0, 20, R.color.white),
        PROGRESS(1, 50, R.color.coin_price_color),
        FULL(2, 80, R.color.green)
    }

    // Highest state whose threshold the fullness exceeds, EMPTY otherwise
    private val moneyBoxState
        get() =
            MoneyBoxState.values().lastOrNull { state.fullnessPercent > it.minPercent } ?: MoneyBoxState.EMPTY


    // Stops any running animations and the countdown so that neither keeps updating views after
    // the fragment is destroyed.
    override fun onDestroy() {
        clearAnimation()
        timerController?.stop()
        super.onDestroy()
    }

}

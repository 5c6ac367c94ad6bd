/*
 * Shows an overlay with a spinning indicator, a timer and a cancel button while matchmaking and
 * battle loading are in progress. The store mapper picks out that in-progress flag, the count of
 * resources still loading, and whether battle loading has begun. When the flag flips, onChange
 * shows or hides the overlay, starts or stops the timer and animation, and turns back navigation
 * off or on. Once battle loading starts with resources outstanding, the same views show that count
 * instead. onCreateView must run before onChange, because it sets the cancel button and animation.
 */
package tanks.client.html5.mobile.lobby.components.matchmaking

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService

import android.animation.AnimatorSet
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.navigation.NavigationActions

class MatchmakingWaitDialogFragment : ConnectedFragment<MatchmakingWaitDialogFragment.State>(
        { store, _ ->
            with(store.state) {
                MatchmakingWaitDialogFragment.State(
                        matchmaking.matchmakingAndLoadingBattleInProgress,
                        loadingState.loadingResourceCount,
                        matchmaking.startLoadingBattle
                )
            }
        }
) {
    // Used only to turn the timer's millisecond value into display text.
    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    private val titleTextView: TextView by lazyView(R.id.title_text)
    private val remainingTimeTitle: TextView by lazyView(R.id.remaining_time_title)
    private val remainingTimeTimer: TextView by lazyView(R.id.remaining_time_timer)

    private lateinit var cancelButton: CornerButton
    private lateinit var loaderAnimation: AnimatorSet

    // Created on the first startUp call, and each tick writes the formatted milliseconds into
    // remainingTimeTimer.
    private val timer by lazy {
        ProgressTimerController { remainingTimeTimer.text = timeUnitService.formatMSfromMillis(it.toLong()) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.matchmaking_wait_dialog_fragment, container, false)

        val indicatorView = view.findViewById<ImageView>(R.id.indicator)
        val layerDrawable = indicatorView.drawable as LayerDrawable

        loaderAnimation = createLoadIndicatorAnimation(layerDrawable)

        cancelButton = view.findViewById(R.id.cancel)
        // The button hides before Cancel is dispatched, and it becomes visible again only the next
        // time the overlay is shown.
        cancelButton.setOnClickListener {
            cancelButton.hide()
            store.dispatch(MatchmakingActions.Cancel)
        }

        // Consume all touches so they don't reach the views beneath the dialog
        view.setOnTouchListener { _, _ -> true }

        return view
    }

    override fun onDestroyView() {
        loaderAnimation.cancel()
        super.onDestroyView()
    }

    override fun onChange(state: State, oldState: State?) {

        // oldState is null on the first call, so a first state with visible false still takes the
        // hide branch and dispatches EnableBack.
        if (oldState?.visible != state.visible) {
            if (state.visible) {
                titleTextView.setText(R.string.matchmaking_wait_dialog_find_player)
                remainingTimeTitle.setText(R.string.matchmaking_wait_dialog_wait_time)

                // Cancel is offered only when no lobby tutorial is running.
                cancelButton.visible(!store.state.lobbyTutorialState.isTutorialInProgress)
                view?.show()
                loaderAnimation.start()
                timer.startUp()

                view?.bringToFront()

                store.dispatch(NavigationActions.DisableBack)
            } else {
                view?.nonDisplay()
                timer.stop()
                loaderAnimation.pause()

                store.dispatch(NavigationActions.EnableBack)
            }
        }

        // Runs on every update while these conditions hold, so the text tracks the count: a count
        // of 3 shows "3". At a count of 0 the block is skipped and the last text stays.
        if (state.visible && state.startLoadingBattle && state.loadingResourceCount > 0) {
            timer.stop()
            titleTextView.setText(R.string.matchmaking_wait_dialog_load_battle)
            remainingTimeTitle.setText(R.string.matchmaking_wait_dialog_load_resources)
            remainingTimeTimer.text = state.loadingResourceCount.toString()
            cancelButton.hide()
        }
    }

    data class State(
            val visible: Boolean,
            val loadingResourceCount: Int,
            val startLoadingBattle: Boolean
    ) : RState
}

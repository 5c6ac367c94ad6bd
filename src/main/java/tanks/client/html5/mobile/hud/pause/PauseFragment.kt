/*
 * Shows the pause overlay while the store's battle pause state is in auto-pause mode, and counts
 * down the remaining time to auto leave on it. The constructor lambda maps store state to State.
 * onChange toggles the overlay's visibility and starts or stops the timer. A tap anywhere on the
 * overlay dispatches DeactivatePause.
 */
package tanks.client.html5.mobile.hud.pause

import alternativa.locale.TimeUnitService
import alternativa.services.service
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minofen.redux.RState
import projects.tanks.battlefield.hud.R
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.battle.hud.BattlePauseActions

class PauseFragment : ConnectedFragment<PauseFragment.State>({ store, _ ->
    val battlePauseState = store.state.battlePauseState
    PauseFragment.State(battlePauseState.inAutoPauseMode, battlePauseState.remainingTimeForAutoLeave)
}) {
    private val timeUnitService: TimeUnitService by service()
    private lateinit var progressTimerController: ProgressTimerController

    override fun onChange(state: State, oldState: State?) {
        view?.visibleOrGone(state.inAutoPauseMode)
        if (state.inAutoPauseMode) {
            // Each call restarts the countdown from the remaining time held in the store.
            progressTimerController.startDown(state.remainingTimeForAutoLeave)
        } else {
            progressTimerController.stop()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_pause, container, false)
        val timer = view.findViewById<TextView>(R.id.timer)
        // Each value the controller reports is formatted by timeUnitService and written into the
        // timer view.
        progressTimerController = ProgressTimerController {
            timer.text = timeUnitService.formatMSfromMillis(it)
        }
        view.setOnClickListener {
            store.dispatch(BattlePauseActions.DeactivatePause)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer writes into the destroyed view's text.
        progressTimerController.stop()
    }

    data class State(
            val inAutoPauseMode: Boolean,
            val remainingTimeForAutoLeave: Long
    ) : RState
}

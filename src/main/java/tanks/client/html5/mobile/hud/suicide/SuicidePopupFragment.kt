/*
 * Shows the suicide countdown popup from the store's suicide fields for the local battle user.
 * onChange reacts only to the suicide stage. NONE stops the progress bar and hides the popup.
 * SUICIDE stops the bar and, if suicide is enabled, shows the layout with a text countdown in
 * place of the bar. The text timer writes formatted remaining time into the label, while the bar
 * is driven by SuicideProgressBarController using the "ui" platform handler. Views and controllers
 * are created in onCreateView, which must run before any state change.
 */
package tanks.client.html5.mobile.hud.suicide

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import alternativa.locale.TimeUnitService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.minofen.redux.RState
import projects.tanks.battlefield.hud.R
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.dpToPx
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.battle.SuicideStage

@Suppress("unused")
class SuicidePopupFragment :
    ConnectedFragment<SuicidePopupFragment.State>(
        { s, _ ->
            State(s.state.localBattleUserState.suicideEnabled, s.state.localBattleUserState.suicideStage,
                s.state.localBattleUserState.suicideDelayInMs, s.state.localBattleUserState.localTankIsActive)
        }) {

    data class State(val suicideEnabled: Boolean,
                     val suicideStage: SuicideStage,
                     val suicideDelayInMs: Long,
                     val localTankIsActive: Boolean) : RState

    // Platform handler registered under the "ui" key, passed on to the progress bar controller.
    private val uiHandler by ServiceDelegate(PlatformHandler::class, "ui")
    private val timeUnitService by ServiceDelegate(TimeUnitService::class, null)

    private lateinit var suicideTextTimer: TextView
    private lateinit var suicideMainLayout: View
    private lateinit var progressBar: ProgressBar

    private lateinit var progressTextControllerProgress: ProgressTimerController
    private lateinit var progressBarController: SuicideProgressBarController

    private lateinit var icon: ImageView
    // Original horizontal icon padding, kept so activateSuicide changes only top and bottom.
    private var iconPadding: Int = 0

    private val ICON_TOP = dpToPx(16f).toInt()
    private val ICON_BOTTOM = dpToPx(29f).toInt()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_suicide_popup, container, false)
        suicideTextTimer = view.findViewById(R.id.suicide_indicator_text)
        // The lambda only updates the label, so nothing here hides the popup when the countdown
        // ends. It is hidden only when the stage returns to NONE.
        progressTextControllerProgress = ProgressTimerController {
            suicideTextTimer.text = timeUnitService.formatMSfromMillis(it)
        }
        suicideMainLayout = view.findViewById(R.id.suicideMainLayout)
        progressBar = view.findViewById(R.id.suicideActivationProgress)
        icon = view.findViewById(R.id.suicide_icon)
        iconPadding = icon.paddingLeft

        progressBarController = SuicideProgressBarController(progressBar, uiHandler)

        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // Any stage other than NONE and SUICIDE is ignored, and the popup keeps its current
        // visibility.
        when (state.suicideStage) {
            SuicideStage.NONE -> {
                breakSuicidePreparation()
            }
            SuicideStage.SUICIDE -> {
                activateSuicide()
            }
            else -> {
            }
        }
    }

    private fun breakSuicidePreparation() {
        progressBarController.stop()
        suicideMainLayout.visibility = View.GONE
    }

    private fun activateSuicide() {
        progressBarController.stop()
        // The bar is stopped first, so a disabled suicide still ends the bar animation but never
        // shows the popup.
        if (!state.suicideEnabled) {
            return
        }
        icon.setPadding(iconPadding, ICON_TOP, iconPadding, ICON_BOTTOM)
        suicideMainLayout.visibility = View.VISIBLE
        // INVISIBLE hides the bar but keeps its space in the layout, so only the text countdown is
        // visible.
        progressBar.visibility = View.INVISIBLE
        suicideTextTimer.visibility = View.VISIBLE
        // The countdown starts 100 ms short of the delay. For example, a 3000 ms delay counts down
        // from 2900 ms.
        progressTextControllerProgress.startDown(state.suicideDelayInMs - 100)
    }

}

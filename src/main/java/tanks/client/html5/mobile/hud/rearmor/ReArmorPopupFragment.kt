/*
 * Shows a re-armor countdown popup in the battle HUD, driven by the store's re-armor delay for the
 * local battle user. Each state change with a positive delay resets the icon's vertical padding,
 * starts a downward timer and shows the popup layout. The timer passes time values to
 * onUpdateTime, which writes them as formatted text, and calls onCompleteTimer, which hides the
 * layout again. All views are bound in onCreateView, so onChange and the timer callbacks rely on
 * it having run first.
 */
package tanks.client.html5.mobile.hud.rearmor

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minofen.redux.RState
import projects.tanks.battlefield.hud.R
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.dpToPx
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.lobby.redux.ConnectedFragment

@Suppress("unused")
class ReArmorPopupFragment :
    ConnectedFragment<ReArmorPopupFragment.State>({ s, _ -> State(s.state.localBattleUserState.reArmorDelayInMs) }) {

    data class State(val reArmorDelayInMs: Long) : RState

    private val timeUnitService by ServiceDelegate(TimeUnitService::class, null)

    private lateinit var suicideTextTimer: TextView

    private lateinit var progressTextControllerProgress: ProgressTimerController

    private lateinit var icon: ImageView
    // Left padding from the inflated layout, reused on both sides so setPadding changes only top
    // and bottom.
    private var iconPadding: Int = 0

    // Top and bottom icon padding, converted from dp to pixels once when the fragment is
    // constructed.
    private val ICON_TOP = dpToPx(16f).toInt()
    private val ICON_BOTTOM = dpToPx(29f).toInt()

    private lateinit var reArmorMainLayout: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_rearmor_popup, container, false)
        suicideTextTimer = view.findViewById(R.id.suicide_indicator_text)
        // The updater receives each time value the controller reports, and the popup is hidden
        // only through onComplete.
        progressTextControllerProgress = ProgressTimerController(updater = this::onUpdateTime,
            onComplete = this::onCompleteTimer)
        reArmorMainLayout = view.findViewById(R.id.rearmorMainLayout)
        icon = view.findViewById(R.id.suicide_icon)
        iconPadding = icon.paddingLeft

        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // A zero or negative delay does nothing here, so a popup that is already shown stays until
        // its timer completes.
        if (state.reArmorDelayInMs > 0L) {
            icon.setPadding(iconPadding, ICON_TOP, iconPadding, ICON_BOTTOM)
            progressTextControllerProgress.startDown(state.reArmorDelayInMs)
            reArmorMainLayout.show()
        }
    }

    private fun onUpdateTime(time: Long) {
        suicideTextTimer.text = timeUnitService.formatMSfromMillis(time)
    }

    private fun onCompleteTimer() {
        reArmorMainLayout.nonDisplay()
    }
}

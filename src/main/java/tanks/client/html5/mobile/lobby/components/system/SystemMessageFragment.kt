/*
 * Shows the system message from the store's system state and sets up a single button from that
 * state's flags. If restart is set, the button restarts the application and a countdown restarts
 * it automatically when time runs out. If goToEntrance is set, the button clears hashes and opens
 * the entrance method choice. Otherwise the button is hidden. Each new State passed to onChange
 * rewrites both the text and the button.
 */
package tanks.client.html5.mobile.lobby.components.system

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.utils.ApplicationRestartUtils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.Store
import com.minofen.redux.RState

import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.entrance.EntranceAction
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.section.BackgroundActions
import tanks.client.lobby.redux.system.SystemState

/**
 * The selector ignores the previous State and builds a fresh one from store.state.system each
 * time.
 */
class SystemMessageFragment : ConnectedFragment<SystemMessageFragment.State>(
    { store: Store<TOState>, _: SystemMessageFragment.State? -> SystemMessageFragment.State(store.state.system) }
) {

    data class State(val systemState: SystemState) : RState

    private val timeUnitService: TimeUnitService by ServiceDelegate<TimeUnitService>(TimeUnitService::class, null)

    private val textView: TextView by lazyView(R.id.message)

    private val button: CornerButton by lazyView(R.id.button)

    // The restart countdown of the latest message; each new message stops it.
    private var restartTimerController: ProgressTimerController? = null

    override fun onChange(state: State, oldState: State?) {
        val systemState = state.systemState
        textView.text = systemState.message
        configureButton(systemState)
    }

    private fun configureButton(systemState: SystemState) {
        // Stopping before any branch matters: a countdown left running from an earlier restart
        // message would still call doRestart after a goToEntrance or plain message arrived.
        restartTimerController?.stop()
        // Restart wins when both restart and goToEntrance are set.
        if(systemState.restart) {
            button.show()
            button.setOnClickListener {
                ApplicationRestartUtils.doRestart()
            }
            // The label is read once, and each tick writes it followed by the formatted remaining
            // time.
            val text = resources.getString(R.string.restart_application)
            val time = 29000L
            // The second lambda runs when the countdown reaches zero, so the app restarts without
            // a tap. A tap restarts it at once.
            restartTimerController = ProgressTimerController({ remain ->
                button.text = "${text} ${timeUnitService.formatMSfromMillis(remain)}"
            }, {
                ApplicationRestartUtils.doRestart()
            }).apply {
                startDown(time)
            }
        } else if (systemState.goToEntrance) {
            button.show()
            button.setOnClickListener {
                // Hashes are cleared before navigating to the method choice.
                store.dispatch(EntranceAction.ClearHashes)
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Entrance.ChooseMethod))
            }
            // This branch sets a fixed label, while the restart branch has its label rewritten by
            // the timer.
            button.text = resources.getString(R.string.ok)
        } else {
            button.hide()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Dialogs are reset and back navigation disabled every time the view is created, before
        // inflating the layout.
        store.dispatch(DialogActions.Reset)
        store.dispatch(NavigationActions.DisableBack)
        store.dispatch(BackgroundActions.SetBackground(R.drawable.system_dialog_background))
        return inflater.inflate(R.layout.system_message, container, false)
    }
}

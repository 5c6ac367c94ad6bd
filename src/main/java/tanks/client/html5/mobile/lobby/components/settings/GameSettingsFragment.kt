/*
 * Shows the game-options screen as six switches, each seeded from a snapshot of the store's game
 * settings and writing changes back through store actions. The lambda passed to the base class
 * projects store.state.settings.gameSettings into State. onCreateView reads that State for each
 * switch's starting position, and each switch's listener dispatches a ChangeGameSettings that
 * names only its own field. The private-message switch also dispatches a
 * SetPersonalMessageReceiveMode after its settings change.
 */
package tanks.client.html5.mobile.lobby.components.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.minofen.redux.RState
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.settings.ChangeGameSettings
import tanks.client.lobby.redux.settings.SetPersonalMessageReceiveMode

/**
 * The second lambda parameter is ignored, so the State comes only from the store's game settings.
 */
class GameSettingsFragment : AbstractSettingsFragment<GameSettingsFragment.State>(
    { store, _ ->
        store.state.settings.gameSettings.run {
            // The arguments are positional and must follow the field order of State; all six are
            // Boolean, so swapping two still compiles.
            GameSettingsFragment.State(freeCamera, alternateCamera, showMovementIndicator, autoSuicide, autoSupply, receivePMsOnlyFromFriends)
        }
    }
) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_game, container, false)

        view.findViewById<SwitchCompat>(R.id.switch_free_camera).apply {
            // Every switch is wired the same way: its starting value comes from State and its
            // listener sends one named field, e.g. turning this on dispatches
            // ChangeGameSettings(freeCamera = true).
            initSwitch(this, state.freeCamera) { _, isChecked ->
                store.dispatch(ChangeGameSettings(freeCamera = isChecked))
            }
        }
        view.findViewById<SwitchCompat>(R.id.switch_alternate_camera).apply {
            initSwitch(this, state.alternateCamera) { _, isChecked ->
                store.dispatch(ChangeGameSettings(alternateCamera = isChecked))
            }
        }
        view.findViewById<SwitchCompat>(R.id.switch_show_movement_indicator).apply {
            initSwitch(this, state.showMovementIndicator) { _, isChecked ->
                store.dispatch(ChangeGameSettings(showMovementIndicator = isChecked))
            }
        }
        view.findViewById<SwitchCompat>(R.id.switch_auto_suicide).apply {
            initSwitch(this, state.autoSuicide) { _, isChecked ->
                store.dispatch(ChangeGameSettings(autoSuicide = isChecked))
            }
        }
        view.findViewById<SwitchCompat>(R.id.switch_auto_supply).apply {
            initSwitch(this, state.autoSupply) { _, isChecked ->
                store.dispatch(ChangeGameSettings(autoSupply = isChecked))
            }
        }
        view.findViewById<SwitchCompat>(R.id.switch_friends_only_private_messages).apply {
            initSwitch(this, state.receivePMsOnlyFromFriends) { _, isChecked ->
                store.dispatch(ChangeGameSettings(receivePMsOnlyFromFriends = isChecked))
                // The flag maps to a receive mode: checked gives FRIENDS_ONLY, unchecked gives
                // ALL.
                val mode =
                    if (isChecked) PersonalMessageReceiveMode.FRIENDS_ONLY else PersonalMessageReceiveMode.ALL
                // This is a second dispatch, sent after the settings flag has been dispatched, so
                // one toggle produces two actions in that order.
                store.dispatch(SetPersonalMessageReceiveMode(mode))
            }
        }

        return view
    }

    // The snapshot the switches are seeded from; as a data class it compares by value across all
    // six flags.
    data class State(
        val freeCamera: Boolean,
        val alternateCamera: Boolean,
        val showMovementIndicator: Boolean,
        val autoSuicide: Boolean,
        val autoSupply: Boolean,
        val receivePMsOnlyFromFriends: Boolean
    ) : RState
}

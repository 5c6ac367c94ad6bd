/*
 * Lets the player pick a HUD size from three radio buttons, each paired with a preview view, while
 * the fragment state holds only the store's current hudSize. When the view is created, the
 * matching button is checked, its text goes into the label and only its preview is shown.
 * Listeners that dispatch the new size and toggle previews are attached after that, and later
 * store updates reach onChange, which refreshes the label.
 */
package tanks.client.html5.mobile.lobby.components.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.settings.ControlSettingsActions
import tanks.client.lobby.redux.settings.HUDSize
import tanks.client.lobby.redux.settings.SettingsCategory
import tanks.client.lobby.redux.settings.SettingsChangeCategory

/**
 * The selector reads only settings.controlsSettings.hudSize from the store and ignores its second
 * argument.
 */
class HudSettingsFragment : AbstractSettingsFragment<HudSettingsFragment.State>({ store, _ ->
    State(store.state.settings.controlsSettings.hudSize)
}) {

    data class State(
        val hudSize: HUDSize
    ) : RState

    // The map is built through view!! on each access, so it must not be touched while no view
    // exists. The buttons are looked up on the current view every time.
    private val hudSizeToRadioButton get() = run {
        mapOf(
            HUDSize.LARGE to view!!.findViewById<RadioButton>(R.id.settings_hud_radio_button_big),
            HUDSize.MEDIUM to view!!.findViewById<RadioButton>(R.id.settings_hud_radio_button_medium),
            HUDSize.SMALL to view!!.findViewById<RadioButton>(R.id.settings_hud_radio_button_small)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.settings_hud, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Going back dispatches a switch to the CONTROL category, and the parent settings fragment
        // then swaps its panel in response.
        view.findViewById<ImageView>(R.id.settings_hud_size_back_button).setOnClickListener {
            store.dispatch(SettingsChangeCategory(SettingsCategory.CONTROL))
        }

        val hudSizeToView = mapOf(
            HUDSize.LARGE to view.findViewById<View>(R.id.settings_hud_preview_big),
            HUDSize.MEDIUM to view.findViewById<View>(R.id.settings_hud_preview_medium),
            HUDSize.SMALL to view.findViewById<View>(R.id.settings_hud_preview_small)
        )

        // Buttons are checked here, before any listener exists, so restoring the stored size does
        // not dispatch HUDSizeChanged again.
        hudSizeToRadioButton.forEach { (size, radio) ->
            radio.isChecked = size == state.hudSize
            if (radio.isChecked) {
                view.findViewById<TextView>(R.id.settings_hud_label).text = radio.text
            }
        }

        // The lambda's view is the preview and shadows the fragment's view; INVISIBLE rather than
        // GONE keeps each hidden preview's layout space.
        hudSizeToView.forEach { (size, view) ->
            view.visibility = if (size == state.hudSize) View.VISIBLE else View.INVISIBLE
        }
        // A button that becomes checked dispatches its size and shows its preview, while a button
        // that becomes unchecked only hides its own preview and dispatches nothing.
        hudSizeToRadioButton.forEach { (size, view) ->
            view.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    store.dispatch(ControlSettingsActions.HUDSizeChanged(size))
                    hudSizeToView.getValue(size).visibility = View.VISIBLE
                } else {
                    hudSizeToView.getValue(size).visibility = View.INVISIBLE
                }
            }
        }
    }

    // The label follows the store and takes the text of the button mapped to the new size, not the
    // text of whichever button was clicked.
    override fun onChange(state: State, oldState: State?) {
        super.onChange(state, oldState)
        view?.findViewById<TextView>(R.id.settings_hud_label)?.text =
            hudSizeToRadioButton.getValue(state.hudSize).text
    }

}

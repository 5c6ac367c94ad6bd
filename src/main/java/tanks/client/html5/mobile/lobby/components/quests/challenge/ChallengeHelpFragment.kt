/*
 * Shows a help dialog made of three icon-and-text rows: a star, a challenge image and a battle
 * pass icon, each with localized text. The view is inflated with its item container looked up in
 * onViewCreated, and onChange later adds the rows to that container, so onChange must not run
 * before onViewCreated. The close button only dispatches a hide action to the store.
 */
package tanks.client.html5.mobile.lobby.components.quests.challenge

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions

/**
 * The state mapper ignores both of its arguments and always yields the same sample drawable, so
 * the state never depends on the store.
 */
class ChallengeHelpFragment : ConnectedFragment<ChallengeHelpFragment.State>({ _, _ -> State(R.drawable.challenge_help_item_sample) }) {

    data class State(val challengeImageResource: Int) : RState
    private val localeService by ServiceDelegate<LocalizationService>()
    // Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var challengeHelpItems: ViewGroup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.challenge_help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        challengeHelpItems = view.findViewById(R.id.challenge_help_items)
        view.findViewById<View>(R.id.dialog_close_button).setOnClickListener {
            store.dispatch(DialogActions.Hide)
        }
    }

    // Adds three rows per call in a fixed order (star, challenge image, battle pass), each with
    // its own icon width resource.
    override fun onChange(state: State, oldState: State?) {
        addHelpItem(
            localeService.getText(R.string.quests_challenge_help_star),
            R.drawable.simple_big_star,
            R.dimen.dp89
        )
        addHelpItem(
            localeService.getText(R.string.quests_challenge_help),
            state.challengeImageResource,
            R.dimen.dp145
        )
        addHelpItem(
            localeService.getText(R.string.quests_challenge_help_battlepass),
            R.drawable.challenge_icon_battlepass_active,
            R.dimen.dp176
        )
    }

    private fun addHelpItem(text: String, imageResource: Int, widthResId: Int) {
        val view: View = challengeHelpItems.inflate(R.layout.challenge_help_item)
        val itemIcon = view.findViewById<ImageView>(R.id.challenge_help_item_icon)
        itemIcon.setImageResource(imageResource)
        // getDimensionPixelSize turns the dimension into whole pixels; because the layout params
        // are changed in place, requestLayout is needed for the new width to take effect.
        itemIcon.layoutParams.width = resources.getDimensionPixelSize(widthResId)
        itemIcon.requestLayout()
        view.findViewById<TextView>(R.id.challenge_help_item_text).text = text
    }
}

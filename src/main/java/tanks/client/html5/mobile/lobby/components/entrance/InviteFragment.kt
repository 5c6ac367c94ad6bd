/*
 * Shows an invite-code entry screen bound to a redux store, rendering only the store's inviteState
 * wrapped in State. Button clicks dispatch InviteAction messages, and onChange redraws the views
 * from the current InviteStatus. The lateinit views are assigned in onCreateView, so onChange
 * depends on that having run first.
 */
package tanks.client.html5.mobile.lobby.components.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.android.ui.components.CornerButton
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.entrance.InviteAction
import tanks.client.lobby.redux.entrance.InviteState
import tanks.client.lobby.redux.entrance.InviteStatus

class InviteFragment : ConnectedFragment<InviteFragment.State>({ store, _ -> State(store.state.inviteState) }) {

    private lateinit var inviteEditText: EditText
    private lateinit var applyInvite: CornerButton
    private lateinit var loginAsUidButton: CornerButton
    private lateinit var error: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ui = inflater.inflate(R.layout.entrance_invite, container, false)
        inviteEditText = ui.findViewById(R.id.invite)
        applyInvite = ui.findViewById(R.id.apply_invite)
        error = ui.findViewById(R.id.error)
        applyInvite.setOnClickListener {
            // The apply button does two jobs: while the invite is already activated it sets the
            // status back to UNKNOWN, which onChange renders with its defaults, showing the input
            // again.
            if (state.state.status == InviteStatus.ALREADY_ACTIVATED) {
                store.dispatch(InviteAction.SetInviteStatus(InviteStatus.UNKNOWN))
            } else {
                // The field text is sent as typed, with no trimming or empty check.
                store.dispatch(InviteAction.ApplyInvite(inviteEditText.text.toString()))
            }
        }
        loginAsUidButton = ui.findViewById(R.id.login_as_uid)
        loginAsUidButton.setOnClickListener {
            store.dispatch(InviteAction.InviteAccepted)
        }
        return ui
    }

    override fun onChange(state: State, oldState: State?) {
        // Each call resets every view to its default before the status branch, so changes made for
        // ALREADY_ACTIVATED do not remain after the status changes.
        error.visibility = View.INVISIBLE
        inviteEditText.visibility = View.VISIBLE
        loginAsUidButton.visibility = View.INVISIBLE
        applyInvite.text = getString(R.string.entrance_invite_go_button)
        when (state.state.status) {
            InviteStatus.ALREADY_ACTIVATED -> {
                // existsUid fills both this message and the login button label.
                showErrorMessage(getString(R.string.entrance_invite_used, state.state.existsUid))
                loginAsUidButton.visibility = View.VISIBLE
                loginAsUidButton.text = getString(R.string.entrance_invite_enter_as_user, state.state.existsUid)
                applyInvite.text = getString(R.string.entrance_invite_enter_new)
                inviteEditText.visibility = View.INVISIBLE
            }
            InviteStatus.NOT_FOUND -> {
                showErrorMessage(getString(R.string.entrance_invite_not_found))
            }
            else -> {
            }
        }
    }

    // Only called from onChange, whose reset at the top hides the error again on the next change.
    private fun showErrorMessage(message: String?) {
        error.text = message
        error.visibility = View.VISIBLE
    }

    data class State(
            val state: InviteState
    ) : RState
}

/*
 * Hosts the entrance screens in a single container and picks the child from store state. The
 * selector reads the current screen and whether an invite is still pending. While an invite is
 * pending, onChange shows InviteFragment; otherwise it shows the fragment that matches the screen.
 */
package tanks.client.html5.mobile.lobby.components.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.minofen.redux.RState

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId

class EntranceFragment : ConnectedFragment<EntranceFragment.State>(
    { store, _ ->
        val from = store.state
        EntranceFragment.State(
            screen = from.screen.current,
            showInvite = from.inviteState.isInviteNeed && !from.inviteState.inviteAccepted
        )
    }
) {

    data class State(val screen: ScreenId, val showInvite: Boolean) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.entrance_fragment, container, false)
    }

    override fun onChange(state: State, oldState: State?) {
        if (state.showInvite) {
            addFragment(InviteFragment())
        } else {
            // Screens other than these two leave the current child in place.
            when (state.screen) {
                is NavigationRoot.Entrance.ChooseMethod -> addFragment(EntranceChooseMethodFragment())
                is NavigationRoot.Entrance.LoginByPassword -> addFragment(LoginByPasswordFragment())
            }
        }
    }

    private fun addFragment(fragment: Fragment) {
        // Replacing drops the previous child, so only one entrance screen is attached at a time.
        childFragmentManager.beginTransaction()
            .replace(R.id.entrance_fragment_container, fragment).commit()
    }
}

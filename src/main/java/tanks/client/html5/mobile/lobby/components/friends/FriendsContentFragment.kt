/*
 * Shows one page of the friends window, limited to the sections it was given. The view only
 * inflates the layout, and once it exists a FriendsMenuFragment for the same sections fills the
 * menu slot. On each store change, the State holds only the current section from the friends UI,
 * and onChange swaps the content slot to that section's list fragment. Sections that belong to
 * another page are ignored.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.friends.FriendsSection

class FriendsContentFragment(private val sections: List<FriendsSection>) :
    ConnectedFragment<FriendsContentFragment.State>(
        { store, _ -> State(store.state.friendsUI.currentSection) }
    ) {

    data class State(val currentSection: FriendsSection) : RState

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.friends_content_fragment, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction()
            .replace(
                R.id.friends_menu,
                FriendsMenuFragment(sections)
            )
            .commit()
    }

    override fun onChange(state: State, oldState: State?) {
        // Both pages watch the same section, so this check lets only the page that owns the
        // section react. The other page keeps whatever it showed last.
        if (sections.contains(state.currentSection).not()) return

        val fragment = when (state.currentSection) {
            FriendsSection.FRIENDS -> FriendsListFragment()
            FriendsSection.INCOMING_FRIENDS -> IncomingListFragment()
            FriendsSection.CLAN  -> ClanListFragment()
            FriendsSection.GROUP  -> GroupListFragment()
            FriendsSection.ADD_FRIENDS_TO_GROUP -> AddFriendsToGroupFragment()
            FriendsSection.ADD_CLAN_TO_GROUP -> AddClanUserToGroupFragment()
        }

        // A new fragment replaces the content on every call that passes the check. oldState is not
        // compared, so an unchanged section still builds a new fragment.
        childFragmentManager.beginTransaction()
            .replace(R.id.friends_content, fragment)
            .commit()
    }
}

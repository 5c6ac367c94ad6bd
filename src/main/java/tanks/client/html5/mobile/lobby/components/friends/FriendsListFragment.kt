/*
 * Shows the list of accepted friends. The constructor lambda takes the store's remote user data
 * for the accepted ids and works out whether all of it has loaded. onChange keeps a sorted copy of
 * those friends, and getFriends turns that copy into list items.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendListItemButtons
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserData

class FriendsListFragment : BaseListFragment<FriendsListFragment.State>({ store, _ ->

    val accepted = store.state.friends.accepted

    /**
     * Keeps only stored data whose key is an accepted friend id; friends with no stored entry are
     * left out, and the size check below catches that.
     */
    val friendsData = store.state.remoteUserDataStorage.userIdToData
        .filterKeys { it in accepted }
        .values
        .toSet()

    // Loaded once every accepted friend has data and all of it is loaded
    val loaded = friendsData.size == accepted.size && friendsData.all { it.isDataLoaded() }
    FriendsListFragment.State(friendsData, loaded, store.state.friends.newAccepted)
}) {

    data class State(
        val friends: Set<RemoteUserData>,
        val friendsDataLoaded: Boolean,
        val newAcceptedFriends: Set<Long>
    ) : RState

    // Set only once, on the first state with all data loaded, so the full sort with userComparator
    // runs at most once per fragment instance; later changes go through updateSortedList instead.
    private var friendsListSorted = false
    private var sortedFriends: List<RemoteUserData> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.friends_list, container, false)
        initList(view.findViewById(R.id.friends_list))
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        if (state.friendsDataLoaded && !friendsListSorted) {
            sortedFriends = state.friends.sortedWith(userComparator)
            friendsListSorted = true
        }

        // This is set equality. A null oldState on the first call always counts as a change, so
        // the list is also updated right after the initial sort.
        if (state.friends != oldState?.friends) {
            sortedFriends = updateSortedList(sortedFriends, state.friends)
        }

        updateList()
    }

    override fun getFriends(): List<FriendListItem> {
        return sortedFriends.map { getFriendListItem(it) }
    }

    override fun getListItemButtons(user: RemoteUserData?): FriendListItemButtons {
        return FriendListItemButtons.DEFAULT
    }

    // Reads the fragment's current state, so any id still in newAcceptedFriends is shown as new.
    override fun isNew(userId: Long): Boolean {
        return state.newAcceptedFriends.contains(userId)
    }
}

/*
 * Shows the incoming friend requests as a list. The constructor lambda builds State from the
 * store: it takes the stored user data for the ids in friends.incoming, sets a loaded flag, and
 * passes the newIncoming id set through unchanged. onChange does one full sort after the data
 * first counts as loaded. After that, it passes each changed data set to updateSortedList, then
 * calls updateList. getFriends turns sortedFriends into list items, and every row gets
 * cancel-and-add buttons.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.friends.FriendListItemButtons
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserData

internal class IncomingListFragment :
        BaseListFragment<IncomingListFragment.State>(
                { store, state ->
                    val incomingUserIds = store.state.friends.incoming
                    /**
                     * Only ids that already have an entry in userIdToData survive the filter, so
                     * users can hold fewer entries than incomingUserIds.
                     */
                    val users =
                            store.state.remoteUserDataStorage.userIdToData
                                    .filter { it.key in incomingUserIds }
                                    .values
                                    .toSet()

                    /**
                     * friendsDataLoaded is true only when the sizes match and every entry is
                     * loaded; for example, 3 incoming ids with 2 stored entries gives false.
                     */
                    State(
                            incomingFriendsData = users,
                            friendsDataLoaded =
                                    users.size == incomingUserIds.size &&
                                            users.all { it.isDataLoaded() },
                            newIncomingFriends = store.state.friends.newIncoming
                    )
                }
        ) {
    internal data class State(
            val incomingFriendsData: Set<RemoteUserData>,
            val friendsDataLoaded: Boolean,
            val newIncomingFriends: Set<Long>
    ) : RState

    // Makes sure the full sort runs once for this fragment instance, on the first state whose data
    // counts as loaded.
    private var friendsListSorted = false
    private var sortedFriends = listOf<RemoteUserData>()

    // false sorts before true, so users whose id is in newIncomingFriends come first, and ties go
    // by uid; a new "zed" is placed before an older "amy".
    private val incomingFriendsComparator =
            compareBy<RemoteUserData>({ !isNew(it.userId) }, { it.uid })

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.friends_incoming_list, container, false)
        initList(view.findViewById(R.id.friends_list))
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        if (state.friendsDataLoaded && !friendsListSorted) {
            sortedFriends = state.incomingFriendsData.sortedWith(incomingFriendsComparator)
            friendsListSorted = true
        }

        // On the first call oldState is null, so this branch always runs; when data first loads,
        // it runs straight after the full sort above.
        if (state.incomingFriendsData != oldState?.incomingFriendsData) {
            sortedFriends = updateSortedList(sortedFriends, state.incomingFriendsData)
        }

        updateList()
    }

    override fun getFriends() = sortedFriends.map { getFriendListItem(it) }

    override fun getListItemButtons(user: RemoteUserData?): FriendListItemButtons =
            FriendListItemButtons.CANCEL_AND_ADD

    // The comparator calls this, so the new-id set in effect at sort time decides each user's
    // position.
    override fun isNew(userId: Long): Boolean = userId in state.newIncomingFriends
}

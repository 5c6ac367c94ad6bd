/*
 * Shows candidates for the matchmaking group and decides which button each row gets. Subclasses
 * supply a mapping from the store to State. Every state change rebuilds the whole list, sorted
 * online first and then by uid. Each row's button comes from the invite status, group membership
 * and group size.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minofen.redux.RState
import com.minofen.redux.Store
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendListItemButtons
import tanks.client.lobby.redux.friends.FriendListItemButtons.*
import tanks.client.lobby.redux.matchmaking.MAX_USERS_IN_GROUP
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserData
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataStorage.Companion.isInNotLocalGroup
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataStorage.Companion.isOnline

abstract class AddToGroupFragment(mapStore: (Store<TOState>, State?) -> State) : BaseListFragment<AddToGroupFragment.State>(mapStore) {
    /**
     * Holds the users to list, the ids of current members and the ids with an unanswered invite.
     */
    data class State(val friends: Set<RemoteUserData>, val groupMembers: Set<Long>, val awaitingResponseToInviteUsers: Set<Long>) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.friends_group_add_list, container, false)
        val listView = view.findViewById<RecyclerView>(R.id.friends_list)
        initList(listView)
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        updateList()
    }

    /**
     * Sorting happens on every rebuild, so a user going offline moves down the list.
     */
    override fun getFriends(): List<FriendListItem> = state.friends.sortedWith(inviteToGroupUserComparator)
        .map(this::getFriendListItem)

    override fun isNew(userId: Long) = false

    /**
     * The order of cases sets priority: a pending invite shows WAITING even for a member, and a
     * user in another group gets DEFAULT even when there is room. A null user also gets DEFAULT.
     */
    override fun getListItemButtons(user: RemoteUserData?): FriendListItemButtons {
        user?.run {
            return when {
                state.awaitingResponseToInviteUsers.contains(userId) -> WAITING
                state.groupMembers.contains(userId) -> MARKED
                isInNotLocalGroup(this) -> DEFAULT
                groupNotFilled() -> ADD
                else -> DEFAULT
            }
        }
        return DEFAULT
    }

    /**
     * Only members are counted here, so pending invites do not fill the group.
     */
    private fun groupNotFilled() = state.groupMembers.size < MAX_USERS_IN_GROUP

    companion object {
        // Online users first, then by uid
        private val inviteToGroupUserComparator = compareBy<RemoteUserData>({!isOnline(it)}, {it.uid})
    }

}

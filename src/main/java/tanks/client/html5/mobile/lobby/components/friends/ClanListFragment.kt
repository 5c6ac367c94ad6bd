/*
 * Shows accepted clan members in the shared list fragment. The store mapping keeps the users in
 * remote user storage whose ids are in clanAcceptedMembers, so members with no stored data are
 * left out. Each state change rebuilds the list, no member counts as new, and every row gets the
 * default buttons.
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
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserData

class ClanListFragment : BaseListFragment<ClanListFragment.State>({ store: Store<TOState>, _ ->
    val clanMembers = store.state.clan.clanAcceptedMembers
    /**
     * The previous state argument is ignored, and the set is rebuilt from the store on every
     * mapping.
     */
    val users = store.state.remoteUserDataStorage.userIdToData.values.asSequence().filter {
        clanMembers.contains(it.userId)
    }.toSet()

    State(users)
}) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragment = inflater.inflate(R.layout.friends_clan_list, container, false)

        initList(fragment.findViewById<RecyclerView>(R.id.friends_list))

        return fragment
    }

    override fun onChange(state: State, oldState: State?) {
        updateList()
    }

    override fun getFriends(): List<FriendListItem> {
        // The list is sorted on each call; because isNew is always false, the first comparator key
        // ties for every member and ordering starts with online status.
        return state.clanMembers.sortedWith(userComparator).map { getFriendListItem(it) }
    }

    override fun isNew(userId: Long): Boolean {
        return false
    }

    override fun getListItemButtons(user: RemoteUserData?): FriendListItemButtons {
        // The user argument is ignored; every row gets the same buttons.
        return FriendListItemButtons.DEFAULT
    }

    data class State(
        val clanMembers: Set<RemoteUserData>
    ) : RState
}

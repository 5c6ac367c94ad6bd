/*
 * Shared base for lobby list fragments that turn RemoteUserData into FriendListItem rows for a
 * FriendsListAdapter, with a uid filter and an empty-list message. Subclasses supply getFriends,
 * isNew and getListItemButtons, call initList once their view is inflated, and call updateList
 * when their state changes. Typing in the find field stores the filter and rebuilds the list. On
 * destroy, each user id in the adapter's boundItems that the store still marks as new incoming or
 * new accepted gets a RemoveNew dispatch for the section read when the fragment was built.
 */
package tanks.client.html5.mobile.lobby.components.friends

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState
import com.minofen.redux.Store

import java.util.Comparator
import java.util.Date
import java.util.concurrent.TimeUnit

import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

import tanks.client.android.ui.extension.addTextChangedListener
import tanks.client.android.ui.extension.hideKeyboard
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendListItemButtons
import tanks.client.lobby.redux.friends.FriendsUIActions
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserData
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataStorage

abstract class BaseListFragment<S : RState>(mapStore: (Store<TOState>, S?) -> S) : ConnectedFragment<S>(mapStore) {
    private val localeService by ServiceDelegate<LocalizationService>()

    private val adapter = FriendsListAdapter()

    private val emptyListMessage by lazyViewNullable<View>(R.id.friends_empty_list_message)
    private val findContainer by lazyViewNullable<View>(R.id.find_container)
    private var filterInput: EditText? = null

    /**
     * Read once at construction, so onDestroy uses this section even if currentSection changes
     * later.
     */
    private val section = store.state.friendsUI.currentSection

    private var filter = ""

    /**
     * Boolean keys sort false before true, so new users come first, then online ones, then those
     * with a nonzero battleId, then by uid. For example, of two online users who are not new, one
     * with battleId 5 sorts before one with no battle.
     */
    protected val userComparator: Comparator<RemoteUserData> = compareBy ({ !isNew(it.userId) }, { !RemoteUserDataStorage.isOnline(it) }, { (it.battle?.battleData?.battleId ?: 0L) == 0L }, { it.uid })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        filterInput = view.findViewById(R.id.find)

        filterInput?.addTextChangedListener {
            filter = filterInput?.text.toString()

            // The list is rebuilt only while an activity is attached.
            activity?.let {
                updateList()
            }
        }
    }

    protected fun initList(recycler: RecyclerView) {
        // RecyclerView rejects a change to stable ids once the adapter has observers, so this must
        // run before the adapter is attached.
        adapter.setHasStableIds(true)
        adapter.listItems = getFriends()
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
    }

    private fun getFriendOnFilter(): List<FriendListItem> {
        // A blank filter keeps every row; otherwise the match is a case-insensitive substring of
        // uid, so "ank" matches "Tanker".
        return if (filter.isBlank()) {
            getFriends()
        } else {
            getFriends().filter { it.uid.contains(filter, true) }
        }
    }

    protected fun updateList() {
        adapter.listItems = getFriendOnFilter()
        adapter.notifyDataSetChanged()

        // Emptiness is judged on the unfiltered list, so a filter with no matches keeps the find
        // box and hides the message; the box is hidden only when there are no friends at all.
        val isEmptyList = getFriends().isEmpty()
        emptyListMessage?.visible(isEmptyList)
        findContainer?.visibleOrGone(!isEmptyList)
    }

    protected open fun getFriendListItem(friend: RemoteUserData): FriendListItem {
        val uidStyleRes: Int
        val statusText: String
        val statusStyleRes: Int
        if (RemoteUserDataStorage.isOnline(friend)) {
            uidStyleRes = R.style.friend_online_uid
            val battleData = friend.battle?.battleData
            statusText = getOnlineStatusDescription(battleData)
            statusStyleRes = getOnlineStatusStyle(battleData)
        } else {
            uidStyleRes = R.style.friend_offline_uid
            statusText = localeService.getText(R.string.user_offline) + " | " + getLastVisitDateString(friend)
            statusStyleRes = R.style.friend_offline_status
        }

        return FriendListItem(
            friend.userId,
            friend.rank ?: 0,
            friend.uid ?: localeService.getText(R.string.user_data_is_loading),
            uidStyleRes,
            isNew(friend.userId),
            statusText,
            statusStyleRes,
            getListItemButtons(friend)
        )
    }

    private fun getLastVisitDateString(friend: RemoteUserData): String {
        val currentTime = System.currentTimeMillis()
        // The visit time is now minus the seconds since the last visit; a missing status counts as
        // 0 and gives today's date. For example, 86400 seconds gives yesterday's date in the
        // device's date format.
        val lastTimeVisit = currentTime - TimeUnit.SECONDS.toMillis(friend.onlineStatus?.timeSinceLastVisitInSec
            ?: 0)
        return DateFormat.getDateFormat(requireContext()).format(Date(lastTimeVisit))
    }

    private fun getOnlineStatusDescription(battle: BattleInfoData?): String {
        return if (battle != null) {
            when {
                // inGroup is checked before battleId, so a user who is both in a group and in a
                // battle is shown as in a group.
                battle.inGroup -> localeService.getText(R.string.user_in_group)

                battle.battleId != 0L -> localeService.getText(R.string.user_in_battle) + " | " + battle.mapName

                else -> localeService.getText(R.string.user_online)
            }
        } else {
            localeService.getText(R.string.user_online)
        }
    }

    private fun getOnlineStatusStyle(battle: BattleInfoData?): Int {
        // Uses the same conditions as getOnlineStatusDescription, so group and battle rows share
        // the in-battle style.
        return if (battle != null && (battle.battleId != 0L || battle.inGroup)) {
            R.style.friend_in_battle_status
        } else {
            R.style.friend_online_status
        }
    }

    // Keeps the existing order, drops users missing from updatedList and appends the new ones
    protected fun updateSortedList(sortedList: List<RemoteUserData>, updatedList: Set<RemoteUserData>): List<RemoteUserData> {
        // Users are matched by userId, and the returned objects come from updatedList, so
        // refreshed data replaces the old entries. For example, sorted [1,2,3] and updated {3,4,1}
        // give [1,3,4]. getValue cannot fail, because every remaining id is in updatedIds.
        val sortedIds = sortedList.map { it.userId }
        val updatedIds = updatedList.map { it.userId }
        val removedIds = sortedIds.subtract(updatedIds)
        val addedIds = updatedIds.subtract(sortedIds)
        val usersById = updatedList.associateBy { it.userId }

        return (sortedIds - removedIds + addedIds).map { id -> usersById.getValue(id) }
    }

    /**
     * The full unfiltered list, already sorted; updateList filters it and also checks whether it
     * is empty.
     */
    abstract fun getFriends(): List<FriendListItem>

    abstract fun isNew(userId: Long): Boolean

    abstract fun getListItemButtons(user: RemoteUserData? = null): FriendListItemButtons

    override fun onDestroy() {
        val friends = store.state.friends
        // Only ids reported in boundItems are cleared.
        for (userId in adapter.boundItems) {
            if (friends.newIncoming.contains(userId) || friends.newAccepted.contains(userId)) {
                store.dispatch(FriendsUIActions.RemoveNew(userId, section))
            }
        }
        filterInput?.hideKeyboard()
        super.onDestroy()
    }
}

/*
 * Shows the local user's matchmaking group as a list. The constructor lambda copies the group
 * members and decides whether an add-to-group row is offered. onChange rebuilds the list only when
 * that data changes. getFriends sorts the members and adds the button row at the end. The leave
 * button dispatches LeaveGroup and is enabled only while the group has members.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState
import com.minofen.redux.Store

import kotlin.comparisons.compareBy

import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData

import tanks.client.android.ui.components.CornerButton
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.friends.FriendListItem
import tanks.client.lobby.redux.friends.FriendListItemButtons
import tanks.client.lobby.redux.matchmaking.MAX_USERS_IN_GROUP
import tanks.client.lobby.redux.matchmaking.ENABLE_GROUP_MIN_RANK
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserData

class GroupListFragment : BaseListFragment<GroupListFragment.State>({ store: Store<TOState>, _ ->
    val matchmakingGroup = store.state.matchmakingGroup
    /**
     * For example, a group led by the local user that is one short of MAX_USERS_IN_GROUP shows the
     * button, and a full group does not. In both cases the rank must also be at least
     * ENABLE_GROUP_MIN_RANK.
     */
    val hasLeaderAndLocal = matchmakingGroup.members.any { it.leader && it.local }
    // Shown when there is no group yet or the local user leads a group that is not full
    val showButton = (hasLeaderAndLocal && matchmakingGroup.members.size < MAX_USERS_IN_GROUP ||
            matchmakingGroup.members.isEmpty()) && store.state.user.rank >= ENABLE_GROUP_MIN_RANK

    GroupListFragment.State(matchmakingGroup.members, showButton)
}) {

    companion object {
        /**
         * Because false sorts before true, negating the flags puts the leader first and then the
         * local user, with uid breaking ties. For example, a local non-leader "b" comes before a
         * non-local non-leader "a".
         */
        private val userGroupComparator: Comparator<MatchmakingUserData> =
            compareBy({ !it.leader }, { !it.local }, { it.uid })
    }

    data class State(
        val groupMembers: List<MatchmakingUserData>,
        val isShowCreateAndAddGroupButton: Boolean
    ) : RState

    private val leaveGroupButton by lazyView<CornerButton>(R.id.leave_group)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.friends_group_list, container, false)
        initList(v.findViewById(R.id.friends_list))
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click only dispatches the action; the button's enabled state is set in onChange.
        leaveGroupButton.setOnClickListener { store.dispatch(MatchmakingGroupActions.LeaveGroup) }
    }

    override fun onChange(state: State, oldState: State?) {
        // This runs on every change, unlike the list rebuild below.
        leaveGroupButton.enable = state.groupMembers.isNotEmpty()
        // The list is rebuilt only when members or the button flag differ from the previous state.
        if (state.groupMembers != oldState?.groupMembers ||
            state.isShowCreateAndAddGroupButton != oldState?.isShowCreateAndAddGroupButton) {
            updateList()
        }
    }

    override fun getFriends(): MutableList<FriendListItem> {
        val uid = state.groupMembers.sortedWith(userGroupComparator)
            .map { getFriendListItem(it) }
            .toMutableList()

        // When present, the button row always comes after all the members.
        if (state.isShowCreateAndAddGroupButton) {
            uid.add(createAddToGroupButton())
        }

        return uid
    }

    // This row carries no user: its id, rank and style values are zero and its strings are empty,
    // so only ADD_TO_GROUP sets it apart.
    private fun createAddToGroupButton(): FriendListItem {
        return FriendListItem(
            0L,
            0,
            "",
            0,
            false,
            "",
            0,
            FriendListItemButtons.ADD_TO_GROUP
        )
    }

    private fun getFriendListItem(groupMember: MatchmakingUserData): FriendListItem {
        // Ready members get the online uid style and the normal status style; other members get
        // the offline and error styles.
        val userStyleId = if (groupMember.userIsReady) {
            R.style.friend_online_uid
        } else {
            R.style.friend_offline_uid
        }
        val userStatusLocalizationId = if (groupMember.userIsReady) {
            R.style.friend_normal_status
        } else {
            R.style.friend_error_status
        }

        // Unlike the button row, this passes the leader and local flags as two extra arguments.
        return FriendListItem(
            groupMember.id,
            groupMember.rank,
            groupMember.uid,
            userStyleId,
            isNew(groupMember.id),
            MatchmakingGroupActions.getDescriptionWeaponsOrStatus(groupMember),
            userStatusLocalizationId,
            getListItemButtons(),
            groupMember.leader,
            groupMember.local
        )
    }

    override fun getListItemButtons(user: RemoteUserData?): FriendListItemButtons {
        return FriendListItemButtons.DEFAULT
    }

    // Group members are never marked as new here.
    override fun isNew(userId: Long): Boolean {
        return false
    }
}

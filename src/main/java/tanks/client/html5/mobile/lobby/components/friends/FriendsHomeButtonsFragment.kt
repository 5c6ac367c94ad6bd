/*
 * Shows the lobby's friends button and two squad slots, all rebuilt from the Redux store. The
 * lambda passed to ConnectedFragment turns store state into a State snapshot. onChange uses that
 * snapshot to set what is visible and to fill each slot. The click listeners set up in
 * onViewCreated dispatch an Open action, then pick a friends section. setFriendButtonData reads
 * the fragment's current state property to choose how an empty slot looks.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData

import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.friends.FriendsSection
import tanks.client.lobby.redux.friends.FriendsUIActions
import tanks.client.lobby.redux.matchmaking.ENABLE_GROUP_MIN_RANK
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions

class FriendsHomeButtonsFragment : ConnectedFragment<FriendsHomeButtonsFragment.State>({ store, _ ->
    // Squad slots show the group members other than the local user
    val myUid = store.state.user.id
    val allSquadUsers = store.state.matchmakingGroup.members
    val squadUsersWOMe = allSquadUsers.filter { it.id != myUid }
    val isFriendsButtonsAvailable = store.state.lobbyTutorialState.isFriendsAvailable()
    val hasNewIncomingFriends = store.state.friends.newIncoming.isNotEmpty()
    /**
     * getOrNull gives null when there are too few other members, so a group of the local user plus
     * one other gives squadUser1 set and squadUser2 null.
     */
    val squadUser1 = squadUsersWOMe.getOrNull(0)
    val squadUser2 = squadUsersWOMe.getOrNull(1)
    val userRank = store.state.user.rank
    /**
     * A group counts as existing as soon as the member list is non-empty, even when the local user
     * is the only member.
     */
    val isGroupExists = allSquadUsers.isNotEmpty()
    val isGroupLeader = MatchmakingGroupActions.isLocalAndLeader(allSquadUsers)

    State(isFriendsButtonsAvailable, hasNewIncomingFriends, squadUser1, squadUser2, userRank, isGroupExists, isGroupLeader)
}) {
    data class State(val isFriendsButtonsAvailable: Boolean, val hasNewIncomingFriends: Boolean,
                     val squadUser1: MatchmakingUserData? = null, val squadUser2: MatchmakingUserData? = null,
                     val userRank: Int, val isGroupExists: Boolean, val isGroupLeader: Boolean) : RState

    private val friendsButton by lazyView<View>(R.id.friends_button)
    private val notification by lazyView<View>(R.id.friends_button_notification)
    private val squadUser1View by lazyView<FriendHomeButton>(R.id.squad_user1)
    private val squadUser2View by lazyView<FriendHomeButton>(R.id.squad_user2)
    private val squadLabelContainer by lazyView<View>(R.id.squad_label_container)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.friends_home_buttons, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        friendsButton.setOnClickListener {
            store.dispatch(FriendsActions.Open)
            // The section is chosen from the fragment's state at click time, so pending incoming
            // requests open that list directly instead of the plain friends list.
            store.dispatch(FriendsUIActions.ChangeFriendsSection(
                    if (state.hasNewIncomingFriends) FriendsSection.INCOMING_FRIENDS
                    else FriendsSection.FRIENDS))
        }
        // Both squad slots lead to the group section, whether they hold a member or an add or
        // empty placeholder.
        squadUser1View.setOnClickListener {
            openGroup()
        }
        squadUser2View.setOnClickListener {
            openGroup()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private fun openGroup() {
        store.dispatch(FriendsActions.Open)
        store.dispatch(FriendsUIActions.ChangeFriendsSection(
                FriendsSection.GROUP))
    }

    override fun onChange(state: State, oldState: State?) {
        // Both squad slots and their label are hidden below ENABLE_GROUP_MIN_RANK; slot contents
        // are still updated below either way.
        squadUser1View.visible(state.userRank >= ENABLE_GROUP_MIN_RANK)
        squadUser2View.visible(state.userRank >= ENABLE_GROUP_MIN_RANK)
        squadLabelContainer.visible(state.userRank >= ENABLE_GROUP_MIN_RANK)
        notification.visible(state.hasNewIncomingFriends)
        setFriendButtonData(squadUser1View, state.squadUser1)
        setFriendButtonData(squadUser2View, state.squadUser2)
        // view is null before the view is created or after it is destroyed, so the safe call skips
        // hiding the root in that case.
        view?.apply {
            this.visible(state.isFriendsButtonsAvailable)
        }
    }

    private fun setFriendButtonData(button: FriendHomeButton, data: MatchmakingUserData?) {
        if (data != null) {
            button.showFriend()
            button.setRankIcon(RanksBitmaps.getBigRankResource(data.rank))
            button.setUid(data.uid)
            button.setTankParts(MatchmakingGroupActions.getDescriptionWeaponsOrStatus(data))
            button.setReady(data.userIsReady)
        } else {
            // A slot with no member shows the empty placeholder only to a non-leader inside an
            // existing group; with no group, or as leader, it offers the add action.
            if (state.isGroupExists && !state.isGroupLeader) {
                button.showEmpty()
            } else {
                button.showAdd()
            }
        }
    }
}

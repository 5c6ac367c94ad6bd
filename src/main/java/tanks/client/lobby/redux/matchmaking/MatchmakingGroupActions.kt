/*
 * Manages the lobby's matchmaking group: a pure reducer rebuilds the immutable MatchmakingGroup
 * for each action, and action and thunk types feed it from the UI and the server. Thunks start
 * store watchers kept in this object's two shared fields. Each watcher maps the store to a small
 * State, reacts in onChange, and unsubscribes itself once it has acted. Invitation results become
 * localized notifications that use names from remoteUserDataStorage, so that storage must already
 * hold the user when those thunks run. The helpers at the end format member descriptions and
 * decide whether play may start.
 */
package tanks.client.lobby.redux.matchmaking

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import com.minofen.redux.Action
import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.Store

import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MountItemsUserData
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

import tanks.client.html5.lobby.redux.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.garage.formatModificationName
import tanks.client.lobby.redux.notification.Notification
import tanks.client.lobby.redux.notification.NotificationActions
import tanks.client.lobby.redux.notification.NotificationType
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction
import tanks.client.lobby.redux.update

object MatchmakingGroupActions {

    /**
     * Only one remover is active at a time, because InitMatchmakingGroup stops the previous one
     * before replacing it.
     */
    private var emptyGroupRemover: EmptyGroupRemover? = null
    /**
     * Set by InvitedToGroup. The notifier clears it itself after showing its prompt, but only if
     * it is still the current one.
     */
    private var groupNotifier: InviteToGroupNotifier? = null

    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    /**
     * Handled actions return a new group, and any other action returns the same instance. Some
     * cases match thunk types (InitMatchmakingGroup, AcceptedInviteToGroup,
     * RejectedInviteToGroup), so their state change lives here and their side effects live in the
     * thunk body. An accepted invite appends a loading placeholder and drops the pending id.
     * LocalUserLeftGroup clears both members and pending invitations.
     */
    fun reducer(action: Any, matchmakingGroup: MatchmakingGroup): MatchmakingGroup =
        when (action) {
            is InitMatchmakingGroup -> matchmakingGroup.copy(members = action.members)
            is SetAllowedFromFriends -> matchmakingGroup.copy(allowedFromFriends = action.allowedFromFriends)
            is SetAllowedFromClan -> matchmakingGroup.copy(allowedFromClan = action.allowedFromClan)
            is AddUser -> {
                // Any entry with the same id is dropped first, so re-adding a user replaces it
                // instead of duplicating it, and the user ends up last. Example: members with ids
                // 1, 2, 3 and AddUser of id 2 give 1, 3, 2.
                val restUsers = matchmakingGroup.members.filter { it.id != action.user.id }
                val membersWithNewUser = restUsers + action.user
                matchmakingGroup.copy(members = membersWithNewUser)
            }
            is UserRemoved -> matchmakingGroup.copy(members = matchmakingGroup.members.filter { it.id != action.userId })
            is LocalUserLeftGroup -> matchmakingGroup.copy(members = emptyList(), pendingInvitationsUsers = emptySet())

            is Invite -> matchmakingGroup.copy(pendingInvitationsUsers = matchmakingGroup.pendingInvitationsUsers + action.userId)
            is AcceptedInviteToGroup -> matchmakingGroup.copy(members = matchmakingGroup.members + createFakeUserData(action.userId), pendingInvitationsUsers = matchmakingGroup.pendingInvitationsUsers - action.userId)
            is RejectedInviteToGroup -> matchmakingGroup.copy(pendingInvitationsUsers = matchmakingGroup.pendingInvitationsUsers - action.userId)

            is UpdateMountItems -> matchmakingGroup.copy(members = matchmakingGroup.members.updateUserMountItems(action.mountItemsUserData))
            is UpdateUserReadiness -> matchmakingGroup.copy(members = updateUserReady(action, matchmakingGroup.members))
            else -> matchmakingGroup
        }

    // Placeholder member shown until the real user data is loaded
    private fun createFakeUserData(userId: Long): MatchmakingUserData = MatchmakingUserData().also {
        // Keeping the real id lets a later AddUser for this user replace the placeholder, because
        // AddUser filters by id.
        it.id = userId
        // The uid and both equipment names show the same loading text until real data replaces
        // them.
        it.uid = localeService.getText(R.string.user_data_is_loading)
        it.armorName = localeService.getText(R.string.user_data_is_loading)
        it.weaponName = localeService.getText(R.string.user_data_is_loading)
    }

    /**
     * first throws NoSuchElementException when no member has the id, so readiness updates must
     * only arrive for current members. The found element and its copy with the new flag are handed
     * to update.
     */
    private fun updateUserReady(action: UpdateUserReadiness, groupMembers: List<MatchmakingUserData>): List<MatchmakingUserData> {
        val userData = groupMembers.first { it.id == action.userId }
        return groupMembers.update(userData, userData.copy(userIsReady = action.isReady))
    }

    /**
     * The same rule applies here: the id in mountItemsUserData must belong to a current member, or
     * first throws.
     */
    private fun List<MatchmakingUserData>.updateUserMountItems(mountItemsUserData: MountItemsUserData): List<MatchmakingUserData> {
        val userData = this.first { it.id == mountItemsUserData.id }
        val updatedData: MatchmakingUserData = when (mountItemsUserData.itemCategory) {
            ItemCategoryEnum.WEAPON -> {
                userData.copy(
                        weaponModification = mountItemsUserData.modification,
                        weaponName = mountItemsUserData.name,
                        weaponLevel = mountItemsUserData.upgradeLevel
                )
            }
            ItemCategoryEnum.ARMOR -> {
                userData.copy(
                        armorModification = mountItemsUserData.modification,
                        armorName = mountItemsUserData.name,
                        armorLevel = mountItemsUserData.upgradeLevel
                )
            }
            else -> {
                // Categories other than WEAPON and ARMOR leave the member unchanged, though update
                // is still called with it.
                userData
            }
        }

        return this.update(userData, updatedData)
    }

    object UpdateAllowedGroupUsers : Action

    data class InitMatchmakingGroup(val members: List<MatchmakingUserData>) : Thunk<Unit>({ store ->
        emptyGroupRemover?.stop()
        /**
         * The remover is bound to the store the thunk runs with and begins watching right away.
         */
        emptyGroupRemover = EmptyGroupRemover(store)
        emptyGroupRemover?.watch()
    })

    data class SetAllowedFromFriends(val allowedFromFriends: Set<Long>) : Action

    data class SetAllowedFromClan(val allowedFromClan: Set<Long>) : Action

    data class AddUser(val user: MatchmakingUserData) : Action

    data class UserRemoved(val userId: Long) : Action

    data class RemoveUser(val userId: Long) : Action

    data class AcceptInvite(val localUserId: Long) : Action

    data class RejectInvite(val localUserId: Long) : Action

    data class Invite(val userId: Long) : Action

    object LeaveGroup : Action

    object CreateGroupSendToServer : Action

    /**
     * A new group is only requested when the local user is in none, meaning members is empty.
     * Otherwise this does nothing.
     */
    object CreateGroup : Thunk<Unit>({ store ->
        if (store.state.matchmakingGroup.members.isEmpty()) {
            store.dispatch(CreateGroupSendToServer)
        }
    })

    object LocalUserLeftGroup : Action

    data class UpdateMountItems(val mountItemsUserData: MountItemsUserData) : Action

    data class UpdateUserReadiness(val userId: Long, val isReady: Boolean) : Action

    /**
     * Each invitation gets a notifier that waits until the leader's uid appears in
     * remoteUserDataStorage. The SubscribeUpdateUserData dispatch requests that data.
     */
    data class InvitedToGroup(val leaderId: Long) : Thunk<Unit>({ store ->
        groupNotifier = InviteToGroupNotifier(store, leaderId)
        groupNotifier?.watch()
        store.dispatch(RemoteUserDataAction.SubscribeUpdateUserData(leaderId))
    })


    /**
     * getValue throws if the rejecting user's data is absent. Each ReasonReject value picks one
     * localized suffix placed after the uid.
     */
    data class RejectedInviteToGroup(val userId: Long, val reason: ReasonReject) : Thunk<Unit>({ store ->
        val user = store.state.remoteUserDataStorage.userIdToData.getValue(userId)

        val message = when(reason) {
            ReasonReject.REJECT -> "${user.uid} ${localeService.getText(R.string.user_reject_group_invite)}"
            ReasonReject.OFFLINE -> "${user.uid} ${ localeService.getText(R.string.user_offline_on_group_invite)}"
            ReasonReject.INVITATION_DISABLED -> "${user.uid} ${localeService.getText(R.string.user_disabled_group_invite)}"
            ReasonReject.ALREADY_IN_GROUP -> "${user.uid} ${localeService.getText(R.string.user_already_in_group)}"
            ReasonReject.IN_BATTLE -> "${user.uid} ${localeService.getText(R.string.user_in_battle_on_group_invite)}"
        }

        // Rejections are shown as warnings, while acceptances below are shown as info.
        store.dispatch(NotificationActions.AddNotification(Notification(message, notificationType = NotificationType.WARNING)))
    })

    data class AcceptedInviteToGroup(val userId: Long) : Thunk<Unit>({ store ->
        val user = store.state.remoteUserDataStorage.userIdToData.getValue(userId)

        val message = "${user.uid} ${localeService.getText(R.string.user_accepted_group_invite)}"

        store.dispatch(NotificationActions.AddNotification(Notification(message, notificationType = NotificationType.INFO)))
    })

    class InviteToGroupNotifier(val store: Store<TOState>, val senderId: Long) {

        // The store is reduced to the sender's uid, which stays null until the sender's data is
        // loaded, so onChange can wait for it.
        private val reduxWatcher = ReduxStateWatcher<State, TOState>(
                mapStoreToReactState = {
                    store, _ ->
                    val senderUid = store.state.remoteUserDataStorage.userIdToData[senderId]?.uid
                    State(senderUid)
                },
                onChange = this::onChange,
                store = store
        )

        fun watch() {
            // The watcher is subscribed to the store before it starts watching, and stop undoes
            // both steps.
            store.subscribe(reduxWatcher)
            reduxWatcher.watch()
        }

        fun stop() {
            store.unsubscribe(reduxWatcher)
            reduxWatcher.stop()
        }

        // Nothing happens while the uid is still missing. Yes accepts the invite and closes the
        // friends window, and close rejects it. Both reply with senderId.
        private fun onChange(state: State, old: State?) {
            if (state.senderUid != null) {
                store.dispatch(NotificationActions.AddNotification(Notification("${state.senderUid} ${localeService.getText(R.string.user_invite_to_group)}",
                        buttonYesListener = {
                            store.dispatch(MatchmakingGroupActions.AcceptInvite(senderId))
                            store.dispatch(FriendsActions.Close)
                        },
                        buttonCloseListener = { store.dispatch(MatchmakingGroupActions.RejectInvite(senderId)) }
                )))
                // Stops watching after the first notification, so one invitation never produces
                // repeated prompts. It also clears the shared groupNotifier reference if it still points here.
                stop()
                if (groupNotifier === this) groupNotifier = null
            }
        }

        data class State(val senderUid: String?) : RState
    }

    class EmptyGroupRemover(val store: Store<TOState>) {

        /**
         * Three flags decide when a group left with only its creator should be dissolved.
         */
        private val reduxWatcher = ReduxStateWatcher<State, TOState>(
                mapStoreToReactState = {
                    store, _ ->
                    val friendsModalOpen = store.state.friendsUI.isOpen
                    val isGroupOfOneUser = store.state.matchmakingGroup.members.size == 1
                    val isPendingInvitationsEmpty = store.state.matchmakingGroup.pendingInvitationsUsers.isEmpty()
                    State(friendsModalOpen, isGroupOfOneUser, isPendingInvitationsEmpty)
                },
                onChange = this::onChange,
                store = store
        )

        fun watch() {
            store.subscribe(reduxWatcher)
            reduxWatcher.watch()
        }

        fun stop() {
            store.unsubscribe(reduxWatcher)
            reduxWatcher.stop()
        }

        private fun onChange(state: State, old: State?) {
            // The group is left only when the friends window is closed, exactly one member remains
            // and no invitation is pending. Example: a leader invites one friend and the friend
            // rejects, so pending is empty and members has one entry. Once the window closes,
            // LeaveGroup is dispatched. Stopping afterwards keeps it from being sent again.
            if (!state.isFriendsWindowOpen && state.isGroupOfOneUser && state.isPendingInvitationsEmpty) {
                store.dispatch(LeaveGroup)
                stop()
            }
        }

        data class State(val isFriendsWindowOpen: Boolean, val isGroupOfOneUser: Boolean, val isPendingInvitationsEmpty: Boolean) : RState

    }

    fun getDescriptionWeaponsOrStatus(groupMember: MatchmakingUserData): String {
        // Builds the name, a space and the formatted modification. The level suffix is omitted at
        // level 0, and level 3 appends "-3".
        fun weaponDesc(weaponName: String, weaponModification: Int, weaponUpgradeLevel: Int) =
                "$weaponName ${formatModificationName(weaponModification)}${if (weaponUpgradeLevel == 0) "" else "-$weaponUpgradeLevel"}"

        // A member who is not ready shows the localized not-ready text instead of weapon and
        // armor.
        return if (!groupMember.userIsReady) {
            localeService.getText(R.string.user_not_ready)
        } else {
            "${weaponDesc(groupMember.weaponName, groupMember.weaponModification, groupMember.weaponUpgradeLevel)} | ${weaponDesc(groupMember.armorName, groupMember.armorModification, groupMember.armorUpgradeLevel)}"
        }
    }

    fun isPlayButtonActive(group: Collection<MatchmakingUserData>): Boolean {
        // An empty group means a solo player, who may always play. Otherwise every member must be
        // ready and the local user must lead. Example: two ready members where the local user is
        // not leader gives false.
        return group.isEmpty() || (group.all { it.userIsReady } && isLocalAndLeader(group))
    }

    fun isLocalAndLeader(group: Collection<MatchmakingUserData>): Boolean {
        // True only if a single member is both leader and local. Separate leader and local members
        // do not count.
        return group.any { it.leader && it.local }
    }
}

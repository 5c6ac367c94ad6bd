/*
 * Reduces the friends panel state, its open flag and current section, from open, close and
 * section-change actions, and defines a thunk that clears a user's new marker by dispatching the
 * removal request for the chosen section.
 */
package tanks.client.lobby.redux.friends

import com.minofen.redux.Action
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.clan.ClanActions

object FriendsUIActions {

    data class ChangeFriendsSection(val section: FriendsSection): Action

    /**
     * Unmatched actions return the given state instance unchanged.
     */
    fun reduce(action: Any, state: FriendsUI): FriendsUI {
        var newState = state
        when (action) {
            is FriendsActions.Open -> newState = newState.copy(
                isOpen = true
            )
            is FriendsActions.Close -> newState = newState.copy(
                isOpen = false
            )
            is ChangeFriendsSection -> newState = newState.copy(
                currentSection = action.section
            )
        }

        return newState
    }


    // Without an explicit section, the currently opened one is used
    data class RemoveNew(val userId: Long, val section: FriendsSection? = null): Thunk<Unit>({ store ->
        val _section = section ?: store.state.friendsUI.currentSection
        /**
         * Any section other than these three dispatches nothing.
         */
        when (_section) {
            FriendsSection.FRIENDS -> store.dispatch(FriendsActions.SendRequestRemoveUsersFromNewAccepted(userId))
            // This request takes a list, so the single id is wrapped.
            FriendsSection.INCOMING_FRIENDS -> store.dispatch(FriendsActions.SendRequestRemoveUsersFromNewIncoming(listOf(userId)))
            FriendsSection.CLAN -> store.dispatch(ClanActions.SendRequestRemoveUsersFromNewClanMembers(userId))
            else -> {}
        }
    })
}

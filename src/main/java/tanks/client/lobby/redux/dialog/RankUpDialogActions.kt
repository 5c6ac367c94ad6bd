/*
 * Reducer for the rank-up dialog: it collects items across ShowAvailableItems actions and flags a
 * rank change from UserActions.UpdateRank.
 */
package tanks.client.lobby.redux.dialog

import com.minofen.redux.Action

import tanks.client.lobby.redux.user.UserActions

object RankUpDialogActions {

    data class ShowAvailableItems(val items: List<GarageItemInfoWithResistance>) : Action

    object RankUpDialogShown : Action

    fun reduce(action: Any, state: RankUpDialogState) = when (action) {
        is ShowAvailableItems -> state.copy(availableItems = state.availableItems + action.items)
        is UserActions.UpdateRank -> state.copy(showRankUpDialogAfterReturningToLobby = true)
        // Matched by equality because it is an object. Returning defaults drops both the collected
        // items and the flag together.
        RankUpDialogShown -> RankUpDialogState()
        else -> state
    }
}

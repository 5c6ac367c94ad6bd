/*
 * Reduces app-rating actions into AppRatingState. Showing the dialog sets its flag, a rating is
 * stored as given, and reporting the dialog as shown resets everything to the defaults.
 */
package tanks.client.lobby.redux.home

import com.minofen.redux.Action

object AppRatingActions {
    fun reduce(action: Any, state: AppRatingState): AppRatingState {
        return when (action) {
            is ShowAppRatingDialog -> {
                state.copy(showAppRatingDialog = true)
            }
            is SetAppRating -> {
                state.copy(appRating = action.rating)
            }
            is AppRatingDialogShown -> {
                AppRatingState()
            }
            else -> {
                state
            }
        }
    }

    object ShowAppRatingDialog : Action

    data class SetAppRating(val rating: Int) : Action

    object AppRatingDialogShown : Action

    /**
     * Not handled by reduce, so it leaves the state unchanged.
     */
    object UserSwitchedToMarket : Action
}

/*
 * Holds whether the rating dialog should show and the chosen rating.
 */
package tanks.client.lobby.redux.home

data class AppRatingState(val showAppRatingDialog: Boolean = false,
                          val appRating: Int = 0
)

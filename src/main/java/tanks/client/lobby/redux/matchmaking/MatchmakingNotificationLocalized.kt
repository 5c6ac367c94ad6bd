/*
 * Exposes the string resource id used for the matchmaking timeout message.
 */
package tanks.client.lobby.redux.matchmaking

import tanks.client.html5.lobby.redux.R

object MatchmakingNotificationLocalized {
    val TIMEOUT_MESSAGE = R.string.matchmaking_timeout_message
}

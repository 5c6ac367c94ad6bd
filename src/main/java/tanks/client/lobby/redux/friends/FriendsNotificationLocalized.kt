/*
 * Gives names to the friends notification string resource ids from the lobby R class, so these
 * messages can be looked up by constant.
 */
package tanks.client.lobby.redux.friends

import tanks.client.html5.lobby.redux.R

/**
 * The values are read from R when this object is first initialized.
 */
object FriendsNotificationLocalized {
    val ALREADY_IN_ACCEPTED_FRIENDS = R.string.already_in_accepted_friends
    val ALREADY_IN_ICOMING_FRIENDS = R.string.already_in_incoming_friends
    val ALREADY_IN_OUTGOUNG_FRIENDS = R.string.already_in_outgoing_friends
    val INCOMING_LIMIT_EXCEEDED = R.string.incoming_limit_exceeded
    val ACCEPTED_LIMIT_EXCEEDED = R.string.accepted_limit_exceeded
    val YOUR_ACCEPTED_LIMIT_EXCEEDED = R.string.your_accepted_limit_exceeded
}

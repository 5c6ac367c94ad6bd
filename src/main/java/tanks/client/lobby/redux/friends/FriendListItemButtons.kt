/*
 * Fixed set of button states that a friends list row can show.
 */
package tanks.client.lobby.redux.friends

enum class FriendListItemButtons {
    DEFAULT, ADD, CANCEL_AND_ADD, WAITING, MARKED, ADD_TO_GROUP
}

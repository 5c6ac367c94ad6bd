/*
 * Stages of a user search: hidden, searching, found or not found.
 */
package tanks.client.lobby.redux.friends

enum class UserSearchState {
    HIDDEN,
    SEARCHING,
    FOUND,
    NOT_FOUND
}

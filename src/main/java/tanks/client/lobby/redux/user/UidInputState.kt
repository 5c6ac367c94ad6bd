/*
 * Possible states of the uid input field, set by the rename thunk and reducer.
 */
package tanks.client.lobby.redux.user

enum class UidInputState {
    EMPTY,
    SHORT,
    RESERVED,
    NOT_VALID,
    FREE
}

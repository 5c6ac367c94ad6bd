/*
 * Three email states, BUSY, FORBIDDEN and FREE, with no behaviour attached.
 */
package tanks.client.lobby.redux.dialog

enum class EmailStatus {
    BUSY,
    FORBIDDEN,
    FREE
}

/*
 * Identifies dialog buttons: three positional buttons plus the close button.
 */
package tanks.client.lobby.redux.dialog

enum class StandardDialogButton {
    FIRST, SECOND, THIRD, CLOSE
}

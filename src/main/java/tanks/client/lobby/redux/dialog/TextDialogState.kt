/*
 * Immutable state of the text dialog, holding only its message, empty by default.
 */
package tanks.client.lobby.redux.dialog

data class TextDialogState(
    val message: CharSequence = ""
)

/*
 * Reducer for the text dialog: a Configure action replaces only the message, and any other action
 * returns the state unchanged.
 */
package tanks.client.lobby.redux.dialog

import com.minofen.redux.Action

object TextDialogActions {
    fun reduce(action: Any, state: TextDialogState) = when (action) {
        is Configure -> state.copy(message = action.message)
        else -> state
    }

    class Configure(val message: CharSequence) : Action
}

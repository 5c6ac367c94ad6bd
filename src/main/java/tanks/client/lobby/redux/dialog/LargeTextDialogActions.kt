/*
 * Reducer for the large-text dialog: a Configure action replaces the stored message, and any other
 * action returns the state unchanged.
 */
package tanks.client.lobby.redux.dialog

import android.text.Spanned
import com.minofen.redux.Action

object LargeTextDialogActions {
    fun reduce(action: Any, state: LargeTextDialogState): LargeTextDialogState =
            when (action) {
                is Configure -> state.copy(message = action.message)
                else -> state
            }

    class Configure(val message: Spanned) : Action
}

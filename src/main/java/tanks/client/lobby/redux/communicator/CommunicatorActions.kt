/*
 * Drives the communicator panel through Redux thunks: Toggle, Open and Close read the store and
 * dispatch SetOpen or ChangeSection, which reduce applies to CommunicatorState. Open sets the
 * section before setting the open flag.
 */
package tanks.client.lobby.redux.communicator

import com.minofen.redux.Action
import com.minofen.redux.Store

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.communicator.chat.ChatActions

object CommunicatorActions {
    fun reduce(action: Any, state: CommunicatorState): CommunicatorState {
        var newState = state

        newState = when(action) {
            is SetOpen -> newState.copy(open = action.open)
            is ChangeSection -> newState.copy(currentSection = action.section)
            else -> newState
        }

        return newState
    }

    object Toggle: Thunk<Unit>(
        thunk = { store ->
            store.dispatch(if (store.state.communicator.open) Close else Open)
        }
    )

    object Open: Thunk<Unit>(
        thunk = { store ->
            val newSection = if (store.state.news.unreadNewsCount > 0) {
                CommunicatorSection.NEWS
            } else {
                CommunicatorSection.CHAT
            }
            store.dispatch(ChangeSection(newSection))
            store.dispatch(SetOpen(true))
        }
    )

    object Close: Thunk<Unit>(
        thunk = { store: Store<TOState> ->
            if (store.state.chat.isKeyboardShown) {
                store.dispatch(ChatActions.HideKeyboard)
            } else {
                store.dispatch(SetOpen(false))
            }
        }
    )

    private data class SetOpen (val open: Boolean): Action

    data class ChangeSection(val section: CommunicatorSection): Action
}

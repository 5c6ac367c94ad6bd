/*
 * Each thunk first stores the message and its flags through Configure, then navigates to the
 * system message route, so the state is set before the route changes.
 */
package tanks.client.lobby.redux.system

import com.minofen.redux.Action
import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

object SystemActions {

	/**
	 * Being internal, code outside this module sets the message only through the two thunks.
	 */
	internal data class Configure(val message: CharSequence, val restart: Boolean, val goToEntrance: Boolean) : Action

	data class ShowSystemMessage(val message: CharSequence, val goToEntrance: Boolean) : Thunk<Unit>({ store: Store<TOState> ->
		store.dispatch(Configure(message, false, goToEntrance))
		store.dispatch(NavigationActions.GoTo(NavigationRoot.System.Message))
	})

	/**
	 * Always sets restart to true and goToEntrance to false.
	 */
	data class ShowRestartApplicationMessage(val message: CharSequence) : Thunk<Unit>({ store: Store<TOState> ->
		store.dispatch(Configure(message, true, false))
		store.dispatch(NavigationActions.GoTo(NavigationRoot.System.Message))
	})

	fun reduce(action: Any, state: SystemState): SystemState {
		var newState = state
		// All three fields are replaced, so flags from an earlier message do not carry over.
		if (action is Configure) {
			newState = newState.copy(
					message = action.message,
					restart = action.restart,
					goToEntrance = action.goToEntrance
			)
		}
		return newState
	}
}

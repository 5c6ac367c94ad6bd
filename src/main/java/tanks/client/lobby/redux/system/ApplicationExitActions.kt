package tanks.client.lobby.redux.system

import com.minofen.redux.Action
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.navigation.NavigationActions

object ApplicationExitActions {
	data class RequestExitApplication(val requestExit: Boolean) : Action

	/**
	 * Actions other than these three leave the state unchanged.
	 */
	fun reduce(action: Any, state: ApplicationExit): ApplicationExit {
		var newState = state
		when (action) {
			is RequestExitApplication -> {
				// Passing false clears the request but keeps the remembered back-press time.
				newState = newState.copy(isRequestApplicationExit = action.requestExit)
			}
			// The close dialog gone without leaving the game (its Cancel, the back key, the
			// background) clears the request, so that a later double back asks again.
			is DialogActions.Hide -> {
				newState = newState.copy(isRequestApplicationExit = false)
			}
			is NavigationActions.GoBackOnHomeScreen -> {
				newState = newState.checkAndSetExitApplicationOnDoubleBack()
			}
		}
		return newState
	}

	// A second back press within 2 seconds requests the exit; otherwise the press time is remembered.
	private fun ApplicationExit.checkAndSetExitApplicationOnDoubleBack(): ApplicationExit {
		// When exit is requested, the old press time is kept, so every later press within those 2
		// seconds also requests exit.
		return if (System.currentTimeMillis() - lastTimeGoBackOnHomeScreen < 2000) {
			copy(
				isRequestApplicationExit = true
			)
		} else {
			copy(
				lastTimeGoBackOnHomeScreen = System.currentTimeMillis()
			)
		}
	}
}

/*
 * Reducer for the loading resource count, replacing it with each UpdateLoadingResourceCount value.
 */
package tanks.client.lobby.redux.system

import com.minofen.redux.Action

object LoadingActions {

	data class UpdateLoadingResourceCount(val loadingResourceCount: Int) : Action

	/**
	 * Any other action returns the state unchanged.
	 */
	fun reduce(action: Any, state: LoadingState): LoadingState = when (action) {
		is UpdateLoadingResourceCount -> state.copy(loadingResourceCount = action.loadingResourceCount)
		else -> state
	}
}

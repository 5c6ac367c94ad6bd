/*
 * Defines actions and the reducer for the background resource id: a set stores the given id, and a
 * reset restores the default of zero.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action

object BackgroundActions {

    data class SetBackground(
        val resourceId: Int
    ) : Action

    object ResetBackground : Action

    /**
     * Any other action returns the state unchanged.
     */
    fun reduce(action: Any, state: BackgroundState): BackgroundState {
        return when (action) {
            is SetBackground -> state.copy(resourceId = action.resourceId)
            is ResetBackground -> state.copy(resourceId = 0)
            else -> state
        }
    }
}

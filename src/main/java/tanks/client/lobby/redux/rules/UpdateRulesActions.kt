/*
 * Defines two actions and the reducer for the rules state: an update stores new text and shows the
 * rules, while accepting only hides them.
 */
package tanks.client.lobby.redux.rules

import com.minofen.redux.Action

object UpdateRulesActions {
    object AcceptRules : Action
    data class UpdateRules(
        val text: String?
    ) : Action

    /**
     * Any other action returns the same state instance, and accepting keeps the last text.
     */
    fun reduce(action: Any, state: RulesUpdatedState): RulesUpdatedState {
        return when (action) {
            is AcceptRules -> state.copy(visible = false)
            is UpdateRules -> state.copy(visible = true, text = action.text)
            else -> state
        }
    }
}

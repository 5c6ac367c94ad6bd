/*
 * Configure replaces the whole reward list and message rather than appending, so omitting message
 * resets it to null.
 */
package tanks.client.lobby.redux.dialog

import com.minofen.redux.Action

object RewardDialogActions {

    class Configure(val rewards: List<Reward>, val message: CharSequence? = null) : Action


    fun reduce(action: Any, state: RewardDialogState) = when (action) {
        is Configure -> state.copy(rewards = action.rewards, message = action.message)
        else -> state
    }
}

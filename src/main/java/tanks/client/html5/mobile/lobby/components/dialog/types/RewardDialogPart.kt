/*
 * Renders the reward dialog's optional message and one RewardItem row per reward, rebuilding both
 * from the store's reward dialog state on every change.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.RewardDialogState

class RewardDialogPart : ConnectedFragment<RewardDialogPart.State>({ store, _ ->
    State(store.state.rewardDialogState)
}) {
    private val message: TextView by lazyView(R.id.message)
    private val rewardList: ViewGroup by lazyView(R.id.reward_list)

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?) =
            inflater.inflate(
                    tanks.client.html5.mobile.lobby.components.R.layout.reward_dialog_part,
                    container,
                    false
            )

    override fun onChange(state: State, oldState: State?) {

        message.text = state.rewardState.message
        // The message view is hidden when the message is null and shown otherwise.
        message.visibleOrGone(state.rewardState.message != null)

        // Clearing first keeps each change from appending rows after those of the previous state;
        // each RewardItem gets its index, so three rewards give rows 0, 1 and 2.
        rewardList.removeAllViews()
        state.rewardState.rewards.forEachIndexed { i, reward ->
            val item = RewardItem(requireContext(), i, reward)
            rewardList.addView(item)
        }
    }

    data class State(val rewardState: RewardDialogState) : RState
}

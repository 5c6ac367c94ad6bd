/*
 * Passes reward notifications on to the lobby Redux store: each rewardNotify call dispatches
 * SetRewardForDialog with the tier star count it received.
 */
package tanks.client.lobby.models.lobby.challenge

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.challenge.rewarding.ChallengesRewardingUserModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.SetRewardForDialog

class ChallengesRewardingUserModel(
    val gateway: ReduxToModelGateway<TOState>
) : ChallengesRewardingUserModelBase() {
    override fun rewardNotify(tierStars: Int) {
        gateway.dispatch(SetRewardForDialog(tierStars))
    }
}

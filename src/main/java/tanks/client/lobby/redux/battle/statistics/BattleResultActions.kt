/*
 * Actions and reducer for BattleResult, plus helpers computing the local user's crystal reward.
 * Init dispatches the private DoInit with the current user score, which resets the state to
 * defaults holding only that XP.
 */
package tanks.client.lobby.redux.battle.statistics

import com.minofen.redux.Action

import projects.tanks.multiplatform.battleservice.model.statistics.UserReward

import tanks.client.lobby.redux.Thunk

object BattleResultActions {

    data class SetRewards(val rewards: List<UserReward>) : Action

    /**
     * Private, so outside code reaches it through the Init thunk.
     */
    private data class DoInit(val initialCurrentUserXP: Int) : Action

    object Init : Thunk<Unit>({
        it.dispatch(DoInit(it.state.user.score))
    })

    object VideoAdvertisementShowed : Action
    data class SetAvailableIncreasedRewards(val reward: Int) : Action
    data class SetAvailableSimpleRewards(val reward: Int) : Action
    /**
     * Zeroes both available reward amounts but keeps the rewards list and flags.
     */
    object ResetRewards : Action

    fun reduce(action: Any, state: BattleResult): BattleResult {
        var s = state
        // Unmatched actions fall through and the state is returned unchanged.
        when (action) {
            is SetRewards -> s = s.copy(hasBattleResult = true, rewards = action.rewards)
            is VideoAdvertisementShowed -> s = s.copy(isVideoAdvertisementShowed = true)
            is SetAvailableIncreasedRewards -> s = s.copy(increasedReward = action.reward)
            is SetAvailableSimpleRewards -> s = s.copy(simpleReward = action.reward)
            is ResetRewards -> s = s.copy(increasedReward = 0, simpleReward = 0)
            is DoInit -> s = BattleResult(initialCurrentUserXP = action.initialCurrentUserXP)
        }
        return s
    }

    /**
     * With premium, adds the user's premium bonus to the base reward; for example, reward 100 and
     * bonus 50 give 150, or 100 without premium.
     */
    fun getCrystalRewardWithPremiumForCurrentUser(rewards: List<UserReward>, localUserId: Long, hasPremium: Boolean): Int {
        return if (hasPremium) getCrystalPremiumRewardForCurrentUser(rewards, localUserId, hasPremium) else getCrystalRewardForCurrentUser(rewards, localUserId)
    }

    fun getCrystalRewardForCurrentUser(rewards: List<UserReward>, localUserId: Long): Int {
        // first throws NoSuchElementException when no entry has localUserId, so the list must hold
        // the local user.
        return rewards.first { r -> r.userId == localUserId }.reward
    }

    fun getCrystalPremiumRewardForCurrentUser(rewards: List<UserReward>, localUserId: Long, hasPremium: Boolean): Int {
        val r = rewards.first { r -> r.userId == localUserId }
        return if (hasPremium) {
            r.reward + r.premiumBonusReward
        } else {
            // Without premium the reward is shown as double the base reward
            r.reward * 2
        }
    }
}

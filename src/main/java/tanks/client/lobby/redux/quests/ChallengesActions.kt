/*
 * Reducer and action types for challenge state: reduce maps each recognised action to a copied
 * Challenges and returns the input unchanged for anything else. Two branches also set received
 * flags on Tier items in place, so the shared tiers list changes too.
 */
package tanks.client.lobby.redux.quests

import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis
import com.minofen.redux.Action
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

object ChallengesActions {
    fun reduce(action: Any, challenges: Challenges): Challenges =
        when (action) {
            is DoSetTiers -> challenges.copy(tiers = action.tiers)
            is SetTimeLeft -> {
                val now = currentTimeMillis()
                // Turns a relative countdown into an absolute deadline, e.g. 90 s at now = 1000 ms
                // gives endTime 91000.
                challenges.copy(endTime = now + TimeUnit.SECONDS.toMillis(action.timeInSec.toLong()))
            }
            is UpdateStars -> challenges.copy(stars = action.stars)
            is SetBattlePass -> challenges.copy(isBattlePass = action.hasBattlePass)
            is PurchaseBattlePass -> challenges.copy(isBattlePass = true, tierReward = challenges.tiers.asSequence().takeWhile { it.stars <= challenges.stars }.onEach { it.battlePassItem?.received = true }.lastOrNull())
            is ShopBattlePassLoaded -> challenges.copy(shopBattlePassId = action.shopBattlePassId)
            is SetRewardForDialog -> challenges.copy(tierReward = challenges.tiers.asSequence().onEach {
                it.freeItem?.received = true
                it.battlePassItem?.received = challenges.isBattlePass
            }.firstOrNull { it.stars >= action.stars })
            is ResetRewardForDialog -> challenges.copy(tierReward = null)
            is SetChallengeMainPrizeImage -> challenges.copy(mainPrizeImage = action.image)
            else -> challenges
        }

    object PurchaseBattlePass : Action

    object ResetRewardForDialog : Action

    data class UpdateStars(val stars: Int) : Action

    data class SetBattlePass(val hasBattlePass: Boolean) : Action

    data class ShopBattlePassLoaded(val shopBattlePassId: Long) : Action

    data class DoSetTiers(val tiers: List<Tier>) : Action

    data class SetTimeLeft(val timeInSec: Int) : Action
}

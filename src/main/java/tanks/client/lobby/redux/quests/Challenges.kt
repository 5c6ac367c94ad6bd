/*
 * Immutable challenge state updated by copy in ChallengesActions.reduce; the default
 * shopBattlePassId of 0 makes AddBattlePassBanner skip the banner.
 */
package tanks.client.lobby.redux.quests

import alternativa.resources.types.ScalableImageResource
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

data class Challenges(
    val tiers: List<Tier> = emptyList(),
    val endTime: Long = 0,
    val stars: Int = 0,
    val isBattlePass: Boolean = false,
    val shopBattlePassId: Long = 0L,
    val tierReward: Tier? = null,
    val mainPrizeImage: ScalableImageResource? = null
)

package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import projects.tanks.multiplatform.commons.models.challenge.time.ChallengesTimeCC
import projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier.BattlePassPurchaseNotifierCC
import projects.tanks.multiplatform.panel.model.challenge.rewarding.ChallengeRewardsCC
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import projects.tanks.multiplatform.panel.model.challenge.rewarding.TierItem
import projects.tanks.multiplatform.panel.model.challenge.stars.StarsInfoCC

/**
 * The challenge (battle pass) on the lobby object: the time it has left (ChallengesTimeModel), the
 * user's stars (StarsInfoModel), its tiers (ChallengesRewardingModel; each a free prize and a
 * battle pass prize of crystals, the free one received once the user has the tier's stars) and
 * whether the user has the pass (BattlePassPurchaseNotifierModel), all from the start data. The
 * challenge ends the start data's seconds after the server starts.
 */
class PanelChallenges(connection: GameConnection, private val startData: StartData, private val userId: Long) :
        PanelCalls(connection), PanelPart {

    override val models = listOf(CHALLENGES_TIME_MODEL, STARS_INFO_MODEL, CHALLENGES_REWARDING_MODEL, BATTLE_PASS_NOTIFIER_MODEL)

    override val constructorData: List<Pair<Long, Any>>
        get() = listOf(
                CHALLENGES_TIME_MODEL to ChallengesTimeCC(((startData.panel.challengeEnd - System.currentTimeMillis()) / 1000).coerceAtLeast(0).toInt()),
                STARS_INFO_MODEL to StarsInfoCC(startData.panel.challengeStars),
                CHALLENGES_REWARDING_MODEL to ChallengeRewardsCC(tiers()),
                BATTLE_PASS_NOTIFIER_MODEL to BattlePassPurchaseNotifierCC(false))

    override val resources: List<Resource>
        get() = listOf(SpaceObjects.image(CHALLENGE_PRIZE_IMAGE))

    override fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        if (objectId != userId || methodId != REQUEST_TIERS_INFO) {
            return false
        }
        connection.call(userId, SEND_TIERS_INFO) { list(tiers(), Tier::class) }
        return true
    }

    private fun tiers(): List<Tier> = startData.panel.challengeTiers.map { tier ->
        val received = startData.panel.challengeStars >= tier.stars
        Tier(TierItem(tier.battlePassCrystals, CRYSTALS, SpaceObjects.image(CHALLENGE_PRIZE_IMAGE), false),
                TierItem(tier.freeCrystals, CRYSTALS, SpaceObjects.image(CHALLENGE_PRIZE_IMAGE), received), true, tier.stars)
    }

    private companion object {
        const val CRYSTALS = "Crystals"
        const val CHALLENGE_PRIZE_IMAGE = 1_000_000_104L

        const val CHALLENGES_TIME_MODEL = 8125204403329337154L
        const val STARS_INFO_MODEL = 8677996546985988365L
        const val CHALLENGES_REWARDING_MODEL = 6463503594193048941L
        const val BATTLE_PASS_NOTIFIER_MODEL = 2855626038259597130L

        // ChallengesRewardingModel
        const val REQUEST_TIERS_INFO = 5882968633998712602L
        const val SEND_TIERS_INFO = 597363529432877429L
    }
}

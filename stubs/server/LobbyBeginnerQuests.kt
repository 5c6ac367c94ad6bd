package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import projects.tanks.multiplatform.panel.model.mobilequest.profile.MobileQuestProfileCC
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestCC
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestReward

/**
 * The beginner quests on the lobby object (MobileQuestModel: the steps, each step's reward and the
 * store item that skips a step; MobileQuestProfileModel: the account's current step and the time
 * left): an account that the start data names takes part ([HomeJobsData.beginnerAccounts]). Each
 * daily quest whose prize the user takes is one step (`changeProgress`), and so is the skip item
 * paid in the store's billing (AndroidPayModel's `makePayment`, whose purchase is then consumed);
 * a step with a reward gives its crystals.
 */
class LobbyBeginnerQuests(
        connection: GameConnection,
        private val startData: StartData,
        uid: String,
        private val userId: Long,
        private val changeCrystals: (Int) -> Unit
) : PanelCalls(connection), PanelPart {

    private val data = startData.homeJobs

    /** The account's current step and seconds left, if it takes part. */
    private val account = data.beginnerAccounts[uid]

    private var step = account?.first ?: 0

    /** The daily quests whose prize counted as a step. */
    private val countedQuests = HashSet<Long>()

    override val models = listOf(MOBILE_QUEST_MODEL, MOBILE_QUEST_PROFILE_MODEL, ANDROID_PAY_MODEL)

    override val constructorData: List<Pair<Long, Any>>
        get() = listOf(
                MOBILE_QUEST_MODEL to MobileQuestCC(data.beginnerSteps, data.beginnerRewards.map { reward ->
                    MobileQuestReward(reward.count, reward.hint, reward.name, SpaceObjects.image(REWARD_IMAGE + reward.step), reward.step)
                }, data.beginnerSkipItem),
                MOBILE_QUEST_PROFILE_MODEL to MobileQuestProfileCC(step, account != null, account?.second ?: 0L))

    override val resources: List<Resource>
        get() = data.beginnerRewards.map { SpaceObjects.image(REWARD_IMAGE + it.step) }

    /**
     * Counts a daily quest's prize taken as a step; returns false all the same, as the quests'
     * part ([PanelQuests]) gives the prize.
     */
    override fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        if (objectId == userId && methodId == MAKE_PAYMENT) {
            val token = string(arguments)
            if (long(arguments) == data.beginnerSkipItem && account != null && step < data.beginnerSteps) {
                connection.call(userId, CONSUME) { string(token) }
                nextStep()
            }
            return true
        }
        if (account == null || objectId != userId || methodId != PanelQuests.GIVE_DAILY_PRIZE || step >= data.beginnerSteps) {
            return false
        }
        // Read in place: the quests' part reads the quest's id after this.
        val questId = arguments.buffer.source.let { it.getLong(it.position()) }
        val quest = (startData.lobby.quests + startData.panel.spareQuests).firstOrNull { it.id == questId }
        if (quest != null && quest.progress >= quest.goal && countedQuests.add(questId)) {
            nextStep()
        }
        return false
    }

    /** The account goes on a step, with the step's reward if it has one. */
    private fun nextStep() {
        step++
        connection.call(userId, CHANGE_PROGRESS) { buffer.writeInt(step) }
        data.beginnerRewards.firstOrNull { it.step == step }?.let { changeCrystals(it.count) }
    }

    private companion object {
        /** The ids of the rewards' pictures, one after this for each step. */
        const val REWARD_IMAGE = 1_000_000_300L

        const val MOBILE_QUEST_MODEL = 9179226203366355524L
        const val MOBILE_QUEST_PROFILE_MODEL = 5326703067189736692L

        // MobileQuestProfileModel
        const val CHANGE_PROGRESS = 196457167036662046L

        const val ANDROID_PAY_MODEL = 6820688895043695030L

        // AndroidPayModel
        const val MAKE_PAYMENT = 6493659889367601103L
        const val CONSUME = 8483290038461952253L
    }
}

/** A beginner quest's reward at [step]: [count] crystals under [name], with a [hint]. */
class BeginnerRewardData(val step: Int, val name: String, val count: Int, val hint: String)

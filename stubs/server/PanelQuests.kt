package server

import alternativa.protocol.ProtocolBuffer
import alternativa.resources.Resource
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestShowingCC
import projects.tanks.multiplatform.panel.model.quest.main.ConditionInfo
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestUserModelCC
import projects.tanks.multiplatform.panel.model.quest.showing.QuestInfoWithLevel
import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo
import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo
import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestShowingCC

/**
 * The quests screen's models on the lobby object: the daily quests (one of each level, a skip
 * brings in the start data's next spare quest, the session's first skip free, later ones for
 * crystals), the weekly quests and the main quests; a done quest's prize is crystals. A main quest,
 * and a daily quest of the start data that names a condition, moves on with each [deed] of its
 * condition the user does in the session.
 */
class PanelQuests(
        connection: GameConnection,
        startData: StartData,
        private val userId: Long,
        private val crystals: () -> Int,
        private val changeCrystals: (Int) -> Unit
) : PanelCalls(connection), PanelPart {

    private val panel = startData.panel

    private val daily = ArrayList(startData.lobby.quests)

    private val spareQuests = ArrayDeque(panel.spareQuests)

    private var freeSkipUsed = false

    private val weekly = ArrayList(panel.weeklyQuests)

    private val mainRewarded = HashSet<Long>()

    /** How often the user did each condition in this session (from the lobby's and the battle's threads). */
    private val deeds = ConcurrentHashMap<ConditionType, Int>()

    override val models = listOf(DAILY_QUEST_SHOWING_MODEL, WEEKLY_QUEST_SHOWING_MODEL, MAIN_QUEST_MODEL)

    override val constructorData: List<Pair<Long, Any>>
        get() = listOf(
                DAILY_QUEST_SHOWING_MODEL to DailyQuestShowingCC(true, DAY_SECONDS),
                WEEKLY_QUEST_SHOWING_MODEL to WeeklyQuestShowingCC(false, panel.weeklyQuestSeconds),
                MAIN_QUEST_MODEL to MainQuestUserModelCC(panel.mainQuests.any { progress(it.progress, it.goal, it.condition) >= it.goal }))

    override val resources: List<Resource>
        get() = (daily + spareQuests + weekly).map { SpaceObjects.image(it.id) }

    override fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        if (objectId != userId) {
            return false
        }
        when (methodId) {
            OPEN_DAILY_WINDOW -> connection.call(userId, OPEN_DAILY_QUEST) {
                list(daily.map { dailyInfo(it) }, DailyQuestInfo::class)
            }
            GIVE_DAILY_PRIZE -> {
                val questId = long(arguments)
                val quest = daily.firstOrNull { it.id == questId }
                if (quest != null && progress(quest.progress, quest.goal, quest.condition) >= quest.goal) {
                    daily.remove(quest)
                    connection.call(userId, DAILY_PRIZE_GIVEN) { buffer.writeLong(quest.id) }
                    changeCrystals(quest.crystals)
                }
            }
            SKIP_FOR_FREE -> {
                val questId = long(arguments)
                // Used before the new quest is sent, so that it offers no free change.
                if (!freeSkipUsed) {
                    freeSkipUsed = true
                    freeSkipUsed = skip(questId)
                }
            }
            SKIP_FOR_CRYSTALS -> {
                val questId = long(arguments)
                if (crystals() >= panel.questSkipCost && skip(questId)) {
                    changeCrystals(-panel.questSkipCost)
                }
            }
            OPEN_WEEKLY_WINDOW -> connection.call(userId, OPEN_WEEKLY_QUEST) {
                list(weekly.map { quest -> WeeklyQuestInfo().also { fill(it, quest) } }, WeeklyQuestInfo::class)
            }
            GIVE_WEEKLY_PRIZE -> {
                val questId = long(arguments)
                val quest = weekly.firstOrNull { it.id == questId }
                if (quest != null && quest.progress >= quest.goal) {
                    weekly.remove(quest)
                    connection.call(userId, WEEKLY_PRIZE_GIVEN) { buffer.writeLong(quest.id) }
                    changeCrystals(quest.crystals)
                }
            }
            LOAD_MAIN_QUESTS -> sendMainQuests()
            GET_MAIN_REWARD -> {
                val questId = long(arguments)
                val quest = panel.mainQuests.firstOrNull { it.id == questId }
                if (quest != null && progress(quest.progress, quest.goal, quest.condition) >= quest.goal && mainRewarded.add(quest.id)) {
                    changeCrystals(quest.crystals)
                    sendMainQuests()
                }
            }
            else -> return false
        }
        return true
    }

    /** The user did [condition] once more: the quests of that condition move on. */
    fun deed(condition: ConditionType) {
        deeds.merge(condition, 1, Int::plus)
    }

    /** A quest's progress from [start] with the session's deeds of its [condition], up to its [goal]. */
    private fun progress(start: Int, goal: Int, condition: ConditionType?): Int =
            minOf(goal, start + (condition?.let { deeds[it] } ?: 0))

    /** Puts the next spare quest, at the skipped one's level, in place of [questId]; false if none. */
    private fun skip(questId: Long): Boolean {
        val index = daily.indexOfFirst { it.id == questId }
        if (index < 0 || spareQuests.isEmpty()) {
            return false
        }
        val skipped = daily[index]
        val spare = spareQuests.pollFirst()
        val newQuest = QuestData(spare.id, spare.description, spare.progress, spare.goal, spare.crystals, skipped.level)
        daily[index] = newQuest
        connection.call(userId, SKIP_QUEST) {
            buffer.writeLong(questId)
            value(dailyInfo(newQuest))
        }
        return true
    }

    private fun dailyInfo(quest: QuestData): DailyQuestInfo =
            DailyQuestInfo(!freeSkipUsed, panel.questSkipCost).also { fill(it, quest) }

    private fun fill(info: QuestInfoWithLevel, quest: QuestData) {
        info.description = quest.description
        info.finishCriteria = quest.goal
        info.image = SpaceObjects.image(quest.id)
        info.level = quest.level
        info.prizes = listOf(QuestPrizeInfo(quest.crystals, CRYSTALS, 0L))
        info.progress = progress(quest.progress, quest.goal, quest.condition)
        info.questId = quest.id
    }

    /** The main quests whose reward the user hasn't taken. */
    private fun sendMainQuests() {
        connection.call(userId, MAIN_QUESTS) {
            list(panel.mainQuests.filter { it.id !in mainRewarded }.map { quest ->
                val reached = progress(quest.progress, quest.goal, quest.condition)
                MainQuestInfo().apply {
                    completed = reached >= quest.goal
                    conditions = listOf(ConditionInfo(null, quest.goal, false, quest.condition))
                    description = quest.description
                    id = quest.id
                    minRank = 1
                    name = quest.name
                    progress = mapOf(quest.condition to reached)
                    // Neither a time-limited quest nor a reward that expires.
                    rewardExpireTime = null
                    startTime = null
                    durationInMinutes = null
                    rewards = listOf(GoodsInfoData(0, quest.crystals, CRYSTALS, null))
                    skipNewNotification = true
                }
            }, MainQuestInfo::class)
        }
    }

    internal companion object {
        const val CRYSTALS = "Crystals"
        const val DAY_SECONDS = 24 * 60 * 60

        const val DAILY_QUEST_SHOWING_MODEL = 7448308068683993391L
        const val WEEKLY_QUEST_SHOWING_MODEL = 2649695836925276773L
        const val MAIN_QUEST_MODEL = 7105110962241677955L

        // DailyQuestShowingModel
        const val OPEN_DAILY_WINDOW = 2107797068586120346L
        const val GIVE_DAILY_PRIZE = 6477618410146422133L
        const val SKIP_FOR_CRYSTALS = 3200492954591007439L
        const val SKIP_FOR_FREE = 7815013099669683774L
        const val OPEN_DAILY_QUEST = 116148721672114487L
        const val DAILY_PRIZE_GIVEN = 2548880148000562801L
        const val SKIP_QUEST = 1702949206850066207L

        // WeeklyQuestShowingModel
        const val OPEN_WEEKLY_WINDOW = 3963358610708739300L
        const val GIVE_WEEKLY_PRIZE = 8458644924849107201L
        const val OPEN_WEEKLY_QUEST = 6981461950983745981L
        const val WEEKLY_PRIZE_GIVEN = 4404441690123181755L

        // MainQuestUserModel
        const val LOAD_MAIN_QUESTS = 1240915720325711439L
        const val GET_MAIN_REWARD = 40034062580902517L
        const val MAIN_QUESTS = 7431244011049509725L
    }
}

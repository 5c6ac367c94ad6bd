package tanks.client.lobby.redux.quests

import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo

/**
 * All defaults together mean nothing is loaded yet, so isDailyQuestsLoaded tells that apart from
 * an empty loaded list.
 */
data class DailyQuests(
    /**
     * Quest list.
     */
    val quests: List<DailyQuestInfo> = listOf(),
    /**
     * Иделинтификатор ожидаемого квеста на замену.
     */
    val waitChangeDailyQuestId: Long? = null,
    /**
     * Флаг нового квеста.
     */
    val newDailyQuest: Boolean = false,
    /**
     * Квесты выполнены.
     */
    val dailyQuestCompleted: Boolean = false,

    val timeGenerateNewQuest: Long = 0,

    val questToChange: DailyQuestInfo? = null,

    val isDailyQuestsLoaded: Boolean = false
)

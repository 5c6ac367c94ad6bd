/*
 * Immutable weekly-quest lobby state that WeeklyQuestAction.reduce replaces through copy. The
 * defaults mean nothing is loaded yet.
 */
package tanks.client.lobby.redux.quests

import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo

data class WeeklyQuests(
	val weekly: List<WeeklyQuestInfo> = emptyList(),
	val newWeeklyQuest: Boolean = false,
	val weeklyQuestCompleted: Boolean = false,
	val timeToNextWeeklyQuest: Long = 0,
	val isWeeklyQuestsLoaded: Boolean = false,
)

/*
 * Defines the actions and the pure reducer for the weekly-quest part of lobby state. Thunks
 * dispatch plain apply actions and can read the updated state afterwards. reduce maps each
 * recognised action to a copied WeeklyQuests.
 */
package tanks.client.lobby.redux.quests

import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis

import com.minofen.redux.Action

import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo

import tanks.client.lobby.redux.Thunk

object WeeklyQuestAction {
	data class TakePrize(val questId: Long) : Thunk<Unit>({
		it.dispatch(TakePrizeApply(questId))
	})

	/**
	 * QuestTakenApply must be dispatched first so that the check below reads the list with the
	 * taken quest already removed.
	 */
	data class QuestTaken(val questId: Long) : Thunk<Unit>({
		it.dispatch(QuestTakenApply(questId))
		// Hide the completed marker once no remaining quest is finished
		if (it.state.weeklyQuests.weekly.none { it.progress >= it.finishCriteria }) it.dispatch(HideWeeklyQuestCompleted)
	})

	data class TakePrizeApply(val questId: Long) : Action

	data class UpdateWeeklyQuest(val weekly: List<WeeklyQuestInfo>) : Action

	data class QuestTakenApply(val questId: Long) : Action

	/**
	 * For example, 3600 seconds becomes 3,600,000 ms added to currentTimeMillis(), so the stored
	 * timeToNextWeeklyQuest is an absolute moment, not a remaining duration.
	 */
	data class SetTimeGenerateNewQuest(val timeGenerateNewQuestInSec: Int) : Action

	object ShowNewWeeklyQuest : Action

	object HideNewWeeklyQuest : Action

	object ShowWeeklyQuestCompleted : Action

	object HideWeeklyQuestCompleted : Action

	object WeeklyQuestsLoaded : Action

	fun reduce(action: Any, weeklyQuests: WeeklyQuests): WeeklyQuests {
		// Any action not matched here returns the same weeklyQuests instance unchanged.
		return when (action) {
			is UpdateWeeklyQuest -> weeklyQuests.copy(weekly = action.weekly)

			is QuestTakenApply -> weeklyQuests.copy(
				weekly = weeklyQuests.weekly.filterNot { it.questId == action.questId }
			)

			is SetTimeGenerateNewQuest -> weeklyQuests.copy(
				timeToNextWeeklyQuest = TimeUnit.SECONDS.toMillis(action.timeGenerateNewQuestInSec.toLong()) + currentTimeMillis()
			)

			is ShowNewWeeklyQuest -> weeklyQuests.copy(newWeeklyQuest = true)

			is HideNewWeeklyQuest -> weeklyQuests.copy(newWeeklyQuest = false)

			is ShowWeeklyQuestCompleted -> weeklyQuests.copy(weeklyQuestCompleted = true)

			is HideWeeklyQuestCompleted -> weeklyQuests.copy(weeklyQuestCompleted = false)

			is WeeklyQuestsLoaded -> weeklyQuests.copy(isWeeklyQuestsLoaded = true)

			else -> weeklyQuests
		}
	}
}

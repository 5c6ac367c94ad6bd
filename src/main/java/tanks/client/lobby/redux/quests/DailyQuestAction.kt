package tanks.client.lobby.redux.quests

import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis

import com.minofen.redux.Action

import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo

import tanks.client.lobby.redux.Thunk

/**
 * Actions of the daily quests slice, built like [WeeklyQuestAction]. The DoSkip, TakePrizeApply and
 * LoadDailyQuests actions are sent on to the server by the quest models.
 */
object DailyQuestAction {
	data class TakePrize(val questId: Long) : Thunk<Unit>({
		it.dispatch(TakePrizeApply(questId))
	})

	/**
	 * Apply the removal before the check, so the completed marker is decided from the list without
	 * the taken quest.
	 */
	data class QuestTaken(val questClassId: Long) : Thunk<Unit>({
		it.dispatch(QuestTakenApply(questClassId))
		// Hide the completed marker once no remaining quest is finished
		if (it.state.dailyQuests.quests.none { it.progress >= it.finishCriteria }) it.dispatch(HideDailyQuestCompleted)
	})

	data class TakePrizeApply(val questId: Long) : Action

	data class QuestTakenApply(val questId: Long) : Action

	data class DoSkipQuestForFree(val questId: Long) : Action

	data class DoSkipQuestForCrystals(val questId: Long, val price: Int) : Action

	data class DoSkipQuestForShowedAds(val questId: Long) : Action

	/**
	 * The server's answer to a skip: the new quest takes the skipped one's place in the list.
	 */
	data class QuestSkipped(val skippedQuestId: Long, val newQuest: DailyQuestInfo) : Action

	data class UpdateQuests(val quests: List<DailyQuestInfo>) : Action

	data class SetTimeGenerateNewQuest(val timeGenerateNewQuestInSec: Int) : Action

	object LoadDailyQuests : Action

	object ShowNewDailyQuest : Action

	object HideNewDailyQuest : Action

	object ShowDailyQuestCompleted : Action

	object HideDailyQuestCompleted : Action

	object DailyQuestsLoaded : Action

	/**
	 * Handled actions return a modified copy; any other action returns the state unchanged.
	 * A skip request marks its quest as waiting for a change until the server's QuestSkipped.
	 */
	fun reduce(action: Any, dailyQuests: DailyQuests): DailyQuests {
		// SetTimeGenerateNewQuest stores an absolute deadline rather than a duration.
		return when (action) {
			is UpdateQuests -> dailyQuests.copy(quests = action.quests)

			is QuestTakenApply -> dailyQuests.copy(
				quests = dailyQuests.quests.filterNot { it.questId == action.questId }
			)

			is DoSkipQuestForFree -> dailyQuests.copy(waitChangeDailyQuestId = action.questId)

			is DoSkipQuestForCrystals -> dailyQuests.copy(waitChangeDailyQuestId = action.questId)

			is DoSkipQuestForShowedAds -> dailyQuests.copy(waitChangeDailyQuestId = action.questId)

			is QuestSkipped -> dailyQuests.copy(
				quests = dailyQuests.quests.map { if (it.questId == action.skippedQuestId) action.newQuest else it },
				waitChangeDailyQuestId = null
			)

			is SetTimeGenerateNewQuest -> dailyQuests.copy(
				timeGenerateNewQuest = TimeUnit.SECONDS.toMillis(action.timeGenerateNewQuestInSec.toLong()) + currentTimeMillis()
			)

			is ShowNewDailyQuest -> dailyQuests.copy(newDailyQuest = true)

			is HideNewDailyQuest -> dailyQuests.copy(newDailyQuest = false)

			is ShowDailyQuestCompleted -> dailyQuests.copy(dailyQuestCompleted = true)

			is HideDailyQuestCompleted -> dailyQuests.copy(dailyQuestCompleted = false)

			is DailyQuestsLoaded -> dailyQuests.copy(isDailyQuestsLoaded = true)

			else -> dailyQuests
		}
	}
}

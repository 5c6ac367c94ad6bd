/*
 * Reducer for quest actions: SetQuests replaces the list, UpdateQuestProgress swaps in new
 * progress for a matching id, and any other action returns the state unchanged.
 */
package tanks.client.lobby.redux.quests.battlequests

import com.minofen.redux.Action

import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestInfo

object BattleQuestsActions {

    data class SetQuests(
        val quests: List<BattleQuestInfo>
    ) : Action
    data class UpdateQuestProgress(
        val id: Long,
        val progress: Int
    ) : Action

    fun reduce(action: Any, quests: BattleQuestsState): BattleQuestsState = when (action) {
        is SetQuests -> quests.copy(quests = action.quests)
        is UpdateQuestProgress -> quests.updateProgress(action.id, action.progress)
        else -> quests
    }

    /**
     * Rebuilds each quest whose id matches with the new progress; an unknown id leaves every entry
     * as is.
     */
    private fun BattleQuestsState.updateProgress(quest: Long, value: Int) = copy(quests = quests.map {
        if (it.id == quest) BattleQuestInfo(it.conditionType, it.conditionValue, it.id, value) else it
    })
}

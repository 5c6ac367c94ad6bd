/*
 * Defines the main-quest actions and the reducer that applies them to a MainQuests state. The
 * marker actions only toggle flags. QuestsLoaded and GetReward are thunks: each dispatches a
 * private state-changing action and then calls checkAndHideNotification. That check dispatches
 * ChangesShowed when nothing at the user's rank still calls for attention. reduce returns a new
 * MainQuests copy for each known action and returns the state unchanged for anything else.
 */
package tanks.client.lobby.redux.quests

import com.minofen.redux.Action
import com.minofen.redux.Store
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

object MainQuestsAction {
    object HasChanges : Action

    object ChangesShowed : Action

    object LoadQuests : Action

    /**
     * SetQuests is dispatched before the check so the check reads the new list, whose rewarded
     * list is now empty.
     */
    data class QuestsLoaded(val quests: List<MainQuestInfo>) : Thunk<Unit>({
        it.dispatch(SetQuests(quests))
        checkAndHideNotification(it)
    })

    data class GetReward(val quest: MainQuestInfo) : Thunk<Unit>({
        it.dispatch(AddRewardedQuest(quest))
        checkAndHideNotification(it)
    })

    /**
     * Dispatches ChangesShowed only when no quest within the user's rank that is not yet rewarded
     * is completed or lacks skipNewNotification.
     */
    private fun checkAndHideNotification(store: Store<TOState>) {
        val userRank = store.state.user.rank
        val quests = store.state.mainQuest.quests.filter { userRank >= it.minRank }
        val rewardedQuests = store.state.mainQuest.rewardedQuests
        val newQuests = quests.filter { !rewardedQuests.contains(it) }
        val hasCompletedQuests = newQuests.any { it.completed }
        val hasUncheckedQuests = newQuests.any { !it.skipNewNotification }

        if (!hasCompletedQuests && !hasUncheckedQuests) {
            store.dispatch(ChangesShowed)
        }
    }

    private data class SetQuests(val quests: List<MainQuestInfo>) : Action

    private data class AddRewardedQuest(val quest: MainQuestInfo) : Action

    /**
     * SetQuests stores the expanded list from extractCompletedQuests and clears rewardedQuests.
     * AddRewardedQuest appends, so the same quest can be added twice.
     */
    fun reduce(
        action: Any,
        quests: MainQuests
    ): MainQuests = when (action) {
        is LoadQuests -> quests.copy(isLoaded = false)
        is QuestsLoaded -> quests.copy(isLoaded = true)
        is HasChanges -> quests.copy(hasChanges = true)
        is ChangesShowed -> quests.copy(hasChanges = false)
        is SetQuests -> quests.copy(quests = extractCompletedQuests(action.quests),
        rewardedQuests = emptyList())
        is AddRewardedQuest -> quests.copy(rewardedQuests = quests.rewardedQuests + action.quest)
        else -> quests
    }
}

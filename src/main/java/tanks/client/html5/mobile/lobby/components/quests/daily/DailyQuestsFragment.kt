/*
 * Builds the daily-quests screen on top of PeriodicQuestsFragment. The constructor lambda reads
 * the store's daily-quest data, crystals and rank into a State, with quests sorted by level. On
 * activity creation the fragment dispatches HideNewDailyQuest and styles the header. Each state
 * update gives every level slot in levelToView its matching quest, or null, plus crystals and the
 * time until the next quest.
 */
package tanks.client.html5.mobile.lobby.components.quests.daily

import android.graphics.Color
import android.os.Bundle
import android.view.View

import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.quests.PeriodicQuestsFragment
import tanks.client.lobby.redux.quests.DailyQuestAction

class DailyQuestsFragment : PeriodicQuestsFragment({ store, state ->
    val isDailyQuestsLoaded = store.state.dailyQuests.isDailyQuestsLoaded
    /**
     * Sorting is by the level enum's declaration order, so quests come out lowest ordinal first
     * whatever order the store holds them in.
     */
    val quests = store.state.dailyQuests.quests.sortedBy{it.level.ordinal}
    val timeToNextQuest = store.state.dailyQuests.timeGenerateNewQuest
    val crystals = store.state.user.crystals
    val rank = store.state.user.rank
    State(isDailyQuestsLoaded, quests, timeToNextQuest, crystals, rank)
}) {
    private val TITLE_COLOR = Color.parseColor("#78f73a")

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        store.dispatch(DailyQuestAction.HideNewDailyQuest)

        header.text = localeService.getText(R.string.quests_daily_title)
        header.setTextColor(TITLE_COLOR)
    }

    override fun createQuestInfo(): View = DailyPeriodicQuestInfo(requireContext())

    override fun updateQuest(state: State) {
        levelToView.forEach {
            val level = it.key
            // The cast only holds because createQuestInfo builds every slot view as
            // DailyPeriodicQuestInfo.
            val dailyQuestInfo = it.value as DailyPeriodicQuestInfo
            // firstOrNull hands the view null for a level with no quest; if two quests share a
            // level, the earlier one in sorted order wins.
            val quest = state.quests.firstOrNull { quest -> quest.level == level } as DailyQuestInfo?
            dailyQuestInfo.update(quest, state.crystals, state.timeToNextQuest)
        }
    }
}

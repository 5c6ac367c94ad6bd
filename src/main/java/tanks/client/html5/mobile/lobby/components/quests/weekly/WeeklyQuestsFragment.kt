/*
 * Shows weekly quests in the shared periodic-quest screen. The mapStore lambda copies the loaded
 * flag, the weekly quests sorted by level ordinal, the countdown to the next quest, and the user's
 * crystals and rank from the store into the base fragment's State. When the activity is created,
 * the fragment clears the new-weekly-quest flag and styles the header. updateQuest then gives each
 * level's view its matching quest.
 */
package tanks.client.html5.mobile.lobby.components.quests.weekly

import android.graphics.Color
import android.os.Bundle
import android.view.View

import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.quests.PeriodicQuestsFragment
import tanks.client.lobby.redux.quests.WeeklyQuestAction

class WeeklyQuestsFragment : PeriodicQuestsFragment(
  mapStore = { store, state -> PeriodicQuestsFragment.State(
    isQuestsLoaded = store.state.weeklyQuests.isWeeklyQuestsLoaded,
    quests = store.state.weeklyQuests.weekly.sortedBy { it.level.ordinal },
    timeToNextQuest = store.state.weeklyQuests.timeToNextWeeklyQuest,
    crystals = store.state.user.crystals,
    rank = store.state.user.rank
  ) }
) {
  private val TITLE_COLOR = Color.parseColor("#46d6ff")
  
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // This is dispatched every time the fragment's activity is created, so opening the screen
    // hides the new-weekly-quest indication.
    store.dispatch(WeeklyQuestAction.HideNewWeeklyQuest)
  
    header.text = localeService.getText(R.string.quests_weekly_title)
    header.setTextColor(TITLE_COLOR)
  }

  override fun createQuestInfo(): View = WeeklyPeriodicQuestInfo(requireContext())

  override fun updateQuest(state: State) {
    levelToView.forEach {
      // Each level slot takes the first quest of that level. A slot with no such quest gets null
      // along with the countdown.
      val quest = state.quests.firstOrNull { s -> s.level == it.key }
      (it.value as WeeklyPeriodicQuestInfo).update(quest as WeeklyQuestInfo?, state.timeToNextQuest)
    }
  }
}

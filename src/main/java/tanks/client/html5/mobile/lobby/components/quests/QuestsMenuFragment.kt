/*
 * Shows the quest screen's bottom menu of categories and keeps it in step with the redux store.
 * The constructor lambda reduces the whole store state to a small State. onChange then pushes the
 * selected category and the badge flags into the menu. Tapping an item dispatches SelectCategory,
 * which feeds back through the store into onChange. The menu is looked up from the inflated layout
 * on first use, so it must not be touched before onCreateView.
 */
package tanks.client.html5.mobile.lobby.components.quests

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState
import com.minofen.redux.Store

import tanks.client.android.ui.components.BottomMenu
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.QuestsActions
import tanks.client.lobby.redux.quests.QuestsCategory

/**
 * Derives the view state from the store. The challenge counts as active only while its end time is
 * still in the future, and each notifier is set when a quest of that kind is completed or new.
 */
class QuestsMenuFragment : ConnectedFragment<QuestsMenuFragment.State>({ store: Store<TOState>, _: State? ->
    val dailyQuests = store.state.dailyQuests
    val weeklyQuests = store.state.weeklyQuests
    State(
        currentCategory = store.state.quests.currentCategory,
        isChallengeActive = store.state.challenges.endTime > System.currentTimeMillis(),
        mainQuestNotifier = store.state.mainQuest.hasChanges,
        dailyQuestNotifier = dailyQuests.dailyQuestCompleted || dailyQuests.newDailyQuest,
        weeklyQuestNotifier = weeklyQuests.weeklyQuestCompleted || weeklyQuests.newWeeklyQuest
    )
}) {

    data class State(
        val currentCategory: QuestsCategory,
        val isChallengeActive: Boolean,
        val mainQuestNotifier: Boolean,
        val dailyQuestNotifier: Boolean,
        val weeklyQuestNotifier: Boolean
    ) : RState

    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    // mapOf keeps insertion order, so items are added as main, daily, weekly, then challenge. The
    // texts are fetched once, when the fragment is constructed.
    private val categories: Map<QuestsCategory, String> = mapOf(
        QuestsCategory.MAIN to localeService.getText(R.string.quests_bottom_menu_main),
        QuestsCategory.DAILY to localeService.getText(R.string.quests_bottom_menu_daily),
        QuestsCategory.WEEKLY to localeService.getText(R.string.quests_bottom_menu_weekly),
        QuestsCategory.CHALLENGE to localeService.getText(R.string.quests_bottom_menu_challenge)
    )

    // Lazy because it needs the inflated view: view!! throws if this is first read before
    // onCreateView. The instance is then cached for the fragment's lifetime.
    private val bottomMenu: BottomMenu<QuestsCategory> by lazy { createAndInitBottomMenu() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.quests_menu, container, false)
    }

    private fun createAndInitBottomMenu(): BottomMenu<QuestsCategory> {
        return view!!.findViewById<BottomMenu<QuestsCategory>>(R.id.quests_bottom_menu).also {
            categories.forEach { (category, categoryName) ->
                addMenuItem(it, category, categoryName)
            }
        }
    }

    // Called only while the lazy menu is built, so the challenge item's clickability reflects the
    // state at that moment and is not revisited later.
    private fun addMenuItem(menu: BottomMenu<QuestsCategory>, category: QuestsCategory, name: String) {
        // The challenge item gets no click handler while no challenge is running
        menu.addItem(category, name,
            if (category == QuestsCategory.CHALLENGE && !state.isChallengeActive) null
            else {
                { store.dispatch(QuestsActions.SelectCategory(category)) }
            })
    }

    // Runs on every state change. The challenge item never gets a badge here.
    override fun onChange(state: State, oldState: State?) {
        bottomMenu.selectItem(state.currentCategory)
        bottomMenu.setNotification(QuestsCategory.MAIN, state.mainQuestNotifier)
        bottomMenu.setNotification(QuestsCategory.DAILY, state.dailyQuestNotifier)
        bottomMenu.setNotification(QuestsCategory.WEEKLY, state.weeklyQuestNotifier)
    }
}

/*
 * Hosts the quests screen. It inflates a base layout, puts a QuestsMenuFragment in the menu
 * container, and swaps the content container whenever the store's current quest category changes.
 * Daily, weekly and challenge fragments are shown at once. The main category goes through
 * FragmentDataLoader, which dispatches a load and shows the fragment once the main quest data
 * reports loaded. The fragment's own state holds only the category.
 */
package tanks.client.html5.mobile.lobby.components.quests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.minofen.redux.RState
import tanks.client.android.ui.extension.replace
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.lobby.FragmentDataLoader
import tanks.client.html5.mobile.lobby.components.quests.challenge.ChallengeQuestFragment
import tanks.client.html5.mobile.lobby.components.quests.daily.DailyQuestsFragment
import tanks.client.html5.mobile.lobby.components.quests.main.MainQuestsFragment
import tanks.client.html5.mobile.lobby.components.quests.weekly.WeeklyQuestsFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.MainQuestsAction
import tanks.client.lobby.redux.quests.QuestsCategory

class QuestsFragment : ConnectedFragment<QuestsFragment.State>({ store, _ -> QuestsFragment.State(store.state.quests.currentCategory) }) {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.quests_base, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        replace(R.id.menu_container, QuestsMenuFragment())
    }

    // Each call builds a fresh fragment and replaces whatever the content container held before.
    // The previous category's fragment is discarded even when the category is unchanged.
    override fun onChange(state: State, oldState: State?) {
        when (state.category) {
            QuestsCategory.MAIN -> loadAndShowMainQuest()
            QuestsCategory.DAILY -> addFragment(DailyQuestsFragment())
            QuestsCategory.WEEKLY -> addFragment(WeeklyQuestsFragment())
            QuestsCategory.CHALLENGE -> addFragment(ChallengeQuestFragment())
        }
    }

    // Created on the first MAIN selection. addFragment is its callback for placing the fragment
    // once the data is ready.
    private val fragmentDataLoader by lazy {
        FragmentDataLoader(store, this::addFragment)
    }

    private fun loadAndShowMainQuest() {
        // Dispatches LoadQuests and waits for mainQuest.isLoaded. The last lambda only accepts
        // the Lobby.Quests navigation root.
        fragmentDataLoader.loadDataAndShowFragment(MainQuestsFragment(), { store.dispatch(MainQuestsAction.LoadQuests) }, { store.state.mainQuest.isLoaded }, { it is NavigationRoot.Lobby.Quests })
    }

    // Public because the loader calls it back. replace keeps at most one fragment in
    // content_container.
    fun addFragment(fragment: Fragment) {
        replace(R.id.content_container, fragment)
    }

    // Only the category is mapped, so other quest data changes do not trigger onChange here.
    data class State(val category: QuestsCategory) : RState


}

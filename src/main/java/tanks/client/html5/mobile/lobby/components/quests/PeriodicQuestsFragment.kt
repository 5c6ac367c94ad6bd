/*
 * Base screen for periodic quests. It inflates a layout with a title and a horizontal-style list,
 * adds one child view per QuestLevel in enum order, and records each view in levelToView. Store
 * updates are passed to the subclass's updateQuest only once quests are loaded; subclasses supply
 * the per-level view and fill it from State.
 */
package tanks.client.html5.mobile.lobby.components.quests

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.minofen.redux.RState
import com.minofen.redux.Store
import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel
import projects.tanks.multiplatform.panel.model.quest.showing.QuestInfoWithLevel
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState

abstract class PeriodicQuestsFragment(
        mapStore: (Store<TOState>, State?) -> State
) : ConnectedFragment<PeriodicQuestsFragment.State>(mapStore) {

    protected val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    protected val header: TextView by lazyView(R.id.title)
    protected val questsList: LinearLayout by lazyView(R.id.quests_list)
    /**
     * Filled once per QuestLevel in onActivityCreated, so updateQuest can look up the view for
     * each quest's level here.
     */
    protected val levelToView: HashMap<QuestLevel, View> = HashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.quest_periodical_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views are added in ordinal order. With three levels, ordinals 0 and 1 get the right
        // padding and ordinal 2 does not.
        QuestLevel.values().forEach {
            val view: View = createQuestInfo()
            questsList.addView(view)
            // Right spacing between quest views, except after the last level
            if (it.ordinal < QuestLevel.values().size - 1) {
                view.setPadding(0, 0, resources.getDimensionPixelSize(R.dimen.dp23), 0)
            }
            levelToView[it] = view
        }
    }

    override fun onChange(state: State, oldState: State?) {
        // Changes that arrive before quests are loaded are dropped, so updateQuest only ever
        // receives a loaded state.
        if (state.isQuestsLoaded) {
            updateQuest(state)
        }
    }

    protected abstract fun updateQuest(state: State)

    protected abstract fun createQuestInfo(): View

    /**
     * Snapshot mapped from the store by the subclass's mapStore. Equality as a data class decides
     * whether two snapshots differ.
     */
    data class State(
            val isQuestsLoaded: Boolean,
            val quests: List<QuestInfoWithLevel>,
            val timeToNextQuest: Long,
            val crystals: Int,
            val rank: Int
    ) : RState
}

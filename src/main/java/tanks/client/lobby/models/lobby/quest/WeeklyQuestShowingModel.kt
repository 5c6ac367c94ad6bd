/*
 * Connects the weekly quest window to the server. A store request to load quest data asks the
 * server to open the window, and the reply comes back through openWeeklyQuest into the store.
 * Prize requests go out at most once per quest id for the life of this instance, and load seeds
 * the time until the next quest.
 */
package tanks.client.lobby.models.lobby.quest

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo
import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestShowingModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.QuestsActions
import tanks.client.lobby.redux.quests.WeeklyQuestAction

class WeeklyQuestShowingModel(val gateway: ReduxToModelGateway<TOState>) : WeeklyQuestShowingModelBase(),
    ObjectLoadListener, ObjectUnloadListener {

    // Quest ids whose prize was already requested, so each prize is asked for only once
    private var givenPrizes: MutableSet<Long> = mutableSetOf()


    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(QuestsActions.DoLoadQuestsData::class) { server.openWindow() }
            add(WeeklyQuestAction.TakePrizeApply::class) {
                // Set.add returns false for an id already present, so repeated TakePrizeApply
                // actions for quest 42 send givePrize(42) only once; the set is never cleared
                // here.
                if (givenPrizes.add(it.questId)) server.givePrize(it.questId)
            }
        }

        gateway.dispatch(WeeklyQuestAction.SetTimeGenerateNewQuest(initParam.timeToNextQuest))
    }

    override fun openWeeklyQuest(info: List<WeeklyQuestInfo>) {
        gateway.dispatch(WeeklyQuestAction.WeeklyQuestsLoaded)
        gateway.dispatch(WeeklyQuestAction.UpdateWeeklyQuest(info))
    }

    /**
     * Removing the id from givenPrizes is not done here, so a quest stays blocked from further
     * requests after its prize is confirmed.
     */
    override fun prizeGiven(questId: Long) {
        gateway.dispatch(WeeklyQuestAction.QuestTaken(questId))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

}

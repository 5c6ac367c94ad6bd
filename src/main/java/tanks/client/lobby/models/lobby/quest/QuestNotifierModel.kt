/*
 * Relays quest notifications between the server model and the Redux store. Server pushes become
 * Show or HasChanges actions sent through the gateway, and store actions that hide a notification
 * go back to the server as "viewed" calls. On load the model subscribes its handlers and replays
 * the flags from initParam. On unload it drops the subscription.
 */
package tanks.client.lobby.models.lobby.quest

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.quest.notifier.QuestNotifierModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.DailyQuestAction
import tanks.client.lobby.redux.quests.MainQuestsAction
import tanks.client.lobby.redux.quests.QuestsActions
import tanks.client.lobby.redux.quests.WeeklyQuestAction

class QuestNotifierModel(val gateway: ReduxToModelGateway<TOState>) : QuestNotifierModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        // Each handler turns a store action that closes a notification into the matching server
        // acknowledgement; the subscription is keyed by this model, so objectUnloaded can remove
        // it.
        gateway.subscribe(this) {
            add(DailyQuestAction.HideNewDailyQuest::class) { server.newDailyQuestViewed() }
            add(DailyQuestAction.HideDailyQuestCompleted::class) { server.completedDailyQuestViewed() }
            add(WeeklyQuestAction.HideNewWeeklyQuest::class) { server.newWeeklyQuestViewed() }
            add(WeeklyQuestAction.HideWeeklyQuestCompleted::class) { server.completedWeeklyQuestViewed() }
            add(MainQuestsAction.ChangesShowed::class) { server.mainQuestViewed() }
        }
        // Only the flags that are true are replayed: a load with just hasNewWeeklyQuests set
        // dispatches ShowNewWeeklyQuest and then SetNotCompletedQuests. SetNotCompletedQuests is
        // always sent with the raw flag, so false also reaches the store.
        with(initParam) {
            if (hasCompletedDailyQuests) gateway.dispatch(DailyQuestAction.ShowDailyQuestCompleted)
            if (hasNewDailyQuests) gateway.dispatch(DailyQuestAction.ShowNewDailyQuest)
            if (hasCompletedWeeklyQuests) gateway.dispatch(WeeklyQuestAction.ShowWeeklyQuestCompleted)
            if (hasNewWeeklyQuests) gateway.dispatch(WeeklyQuestAction.ShowNewWeeklyQuest)
            if (hasMainQuestChanges) gateway.dispatch(MainQuestsAction.HasChanges)
            gateway.dispatch(QuestsActions.SetNotCompletedQuests(hasNotCompletedQuests))
        }
    }

    /**
     * Removes the handlers registered in objectLoaded, so store actions no longer reach the
     * server.
     */
    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    /**
     * These server pushes dispatch the same actions as the load replay, so a notification raised
     * while loaded reaches the store the same way as one present at load.
     */
    override fun newInDailyQuests() {
        gateway.dispatch(DailyQuestAction.ShowNewDailyQuest)
    }

    override fun newInWeeklyQuests() {
        gateway.dispatch(WeeklyQuestAction.ShowNewWeeklyQuest)
    }

    override fun completedDailyQuest() {
        gateway.dispatch(DailyQuestAction.ShowDailyQuestCompleted)
    }

    override fun completedWeeklyQuests() {
        gateway.dispatch(WeeklyQuestAction.ShowWeeklyQuestCompleted)
    }

    override fun hasMainQuestChanges() {
        gateway.dispatch(MainQuestsAction.HasChanges)
    }
}

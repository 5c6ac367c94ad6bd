/*
 * Connects the daily quest UI's store to the server-side model in both directions. On load it
 * subscribes handlers on the gateway that turn quest actions into server calls, and it dispatches
 * the time until the next quest is generated. Server callbacks come back through openDailyQuest,
 * prizeGiven and skipQuest and become store actions. The handlers are active only between
 * objectLoaded and objectUnloaded, and the skip flag and prize set last for the whole model
 * instance.
 */
package tanks.client.lobby.models.lobby.quest

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestShowingModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.DailyQuestAction
import tanks.client.lobby.redux.quests.QuestsActions

class DailyQuestShowingModel(
    private val gateway: ReduxToModelGateway<TOState>
): DailyQuestShowingModelBase(), ObjectLoadListener, ObjectUnloadListener {
    // Only one free skip request is sent per model lifetime
    private var skippedForFree = false
    // Quest ids whose prize was already requested, to avoid duplicate requests
    private var givenPrizes = mutableSetOf<Long>()

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(QuestsActions.DoLoadQuestsData::class) { server.openWindow() }
            add(DailyQuestAction.DoSkipQuestForFree::class) {
                // The flag is set right after the request is sent and is never reset, so every
                // later free-skip action on this instance is ignored, whatever quest id it
                // carries.
                if (!skippedForFree) {
                    server.skipQuestForFree(it.questId)
                    skippedForFree = true
                }
            }
            add(DailyQuestAction.DoSkipQuestForCrystals::class) {
                server.skipQuestForCrystals(it.questId, it.price)
            }
            add(DailyQuestAction.DoSkipQuestForShowedAds::class) {
                server.skipQuestForShowedAds(it.questId)
            }
            add(DailyQuestAction.TakePrizeApply::class) {
                // add returns false for an id already in the set; for example, two TakePrizeApply
                // actions for quest 7 send givePrize(7) only once.
                if (givenPrizes.add(it.questId)) {
                    server.givePrize(it.questId)
                }
            }
        }

        // This is dispatched after the subscription is registered, using the initial parameters
        // the model was loaded with.
        gateway.dispatch(DailyQuestAction.SetTimeGenerateNewQuest(initParam.timeToNextQuest))
    }

    override fun openDailyQuest(info: List<DailyQuestInfo>) {
        // DailyQuestsLoaded is dispatched before UpdateQuests, so the loaded state is set before
        // the quest list arrives.
        gateway.dispatch(DailyQuestAction.DailyQuestsLoaded)
        gateway.dispatch(DailyQuestAction.UpdateQuests(info))
    }

    override fun prizeGiven(questClassId: Long) {
        gateway.dispatch(DailyQuestAction.QuestTaken(questClassId = questClassId))
    }

    override fun skipQuest(skippedQuestId: Long, newQuest: DailyQuestInfo) {
        gateway.dispatch(DailyQuestAction.QuestSkipped(skippedQuestId = skippedQuestId, newQuest = newQuest))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}

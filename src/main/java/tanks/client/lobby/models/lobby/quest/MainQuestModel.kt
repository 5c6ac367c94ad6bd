/*
 * Connects the main quest UI's store to the server-side model. On load it may flag pending
 * changes, then subscribes handlers that turn LoadQuests into a server load and GetReward into a
 * reward request. Quest lists sent by the server are dispatched as QuestsLoaded, and unloading
 * removes the subscription.
 */
package tanks.client.lobby.models.lobby.quest

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestUserModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.MainQuestsAction

class MainQuestModel(
    val gateway: ReduxToModelGateway<TOState>
) : MainQuestUserModelBase(), ObjectLoadListener, ObjectUnloadListener {
    // Quest ids whose reward was already requested, to avoid duplicate requests
    private var givenPrizes = mutableSetOf<Long>()

    override fun objectLoaded() {
        // The non-null assertion throws if initParam is absent at load. HasChanges is dispatched
        // only when the server asks for a notification.
        if (initParam!!.showNotification) gateway.dispatch(MainQuestsAction.HasChanges)
        gateway.subscribe(this) {
            add(MainQuestsAction.LoadQuests::class) { server.loadQuests() }
            add(MainQuestsAction.GetReward::class) {
                // The set is never cleared, so each quest id triggers getReward at most once per
                // model instance.
                if (givenPrizes.add(it.quest.id)) {
                    server.getReward(it.quest.id)
                }
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun quests(quests: List<MainQuestInfo>) {
        gateway.dispatch(MainQuestsAction.QuestsLoaded(quests))
    }
}

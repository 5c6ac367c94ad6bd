/*
 * Forwards battle quest data from the server into the Redux store: a whole quest list arrives as
 * SetQuests, and a single quest's new progress arrives as UpdateQuestProgress keyed by quest id.
 * The gateway is passed in through the constructor.
 */
package tanks.client.lobby.models.battlequests

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestInfo
import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestUserModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.battlequests.BattleQuestsActions

class BattleQuestModel(val gateway: ReduxToModelGateway<TOState>) : BattleQuestUserModelBase() {

    override fun loadQuests(quests: List<BattleQuestInfo>) {
        gateway.dispatch(BattleQuestsActions.SetQuests(quests))
    }

    override fun updateProgress(id: Long, progress: Int) {
        gateway.dispatch(BattleQuestsActions.UpdateQuestProgress(id, progress))
    }

}

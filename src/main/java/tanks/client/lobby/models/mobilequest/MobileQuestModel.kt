/*
 * On load, this builds a map of quest rewards keyed by step. It dispatches that map to the store
 * with the step count and the skip-step shop item id.
 */
package tanks.client.lobby.models.mobilequest

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.mobilequest.MobileQuestInit
import tanks.client.lobby.redux.mobilequest.Reward

class MobileQuestModel(
    val gateway: ReduxToModelGateway<TOState>
) : MobileQuestModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        val rewards = initParam.rewards
            .associate { it.step to Reward(it.step, it.count, it.name, it.hint, it.preview) }
        gateway.dispatch(MobileQuestInit(initParam.countSteps, rewards, initParam.skipStepShopItemId))
    }
}

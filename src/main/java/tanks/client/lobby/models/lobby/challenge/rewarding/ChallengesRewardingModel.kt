/*
 * Mirrors challenge reward tiers into the client store. On load, the tiers from the init
 * parameters are dispatched as SetTiers. Tier lists that the server pushes through sendTiersInfo
 * go out as the same action. While the object is loaded, any LoadDailyQuests action asks the
 * server for tier info.
 */
package tanks.client.lobby.models.lobby.challenge.rewarding

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.challenge.rewarding.ChallengeRewardsCC
import projects.tanks.multiplatform.panel.model.challenge.rewarding.ChallengesRewardingModelBase
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.quests.DailyQuestAction
import tanks.client.lobby.redux.quests.SetTiers

class ChallengesRewardingModel(val gateway: ReduxToModelGateway<TOState>) : ChallengesRewardingModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.dispatch(SetTiers(initParam.tiers))
        // Subscribes with this model as the key, so that objectUnloaded can drop exactly this
        // handler.
        gateway.subscribe(this) {
            add(DailyQuestAction.LoadDailyQuests::class) { server.requestTiersInfo() }
        }
    }

    override fun sendTiersInfo(tiers: List<Tier>) {
        gateway.dispatch(SetTiers(tiers))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}

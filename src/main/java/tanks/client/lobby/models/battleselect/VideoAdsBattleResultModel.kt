/*
 * Carries video-ad reward offers both ways between server and store. Server calls set the
 * increased or simple reward amount, or reset it, in the Redux store. In the other direction, a
 * VideoAdvertisementShowed action is reported back through server.showed.
 */
package tanks.client.lobby.models.battleselect

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.videoads.videoadsbattleresult.VideoAdsBattleResultModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleResultActions

class VideoAdsBattleResultModel(val gateway: ReduxToModelGateway<TOState>) : VideoAdsBattleResultModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun availableIncreasedRewards(reward: Int) {
        gateway.dispatch(BattleResultActions.SetAvailableIncreasedRewards(reward))
    }

    override fun availableSimpleRewards(reward: Int) {
        gateway.dispatch(BattleResultActions.SetAvailableSimpleRewards(reward))
    }

    override fun notAvailableRewards() {
        gateway.dispatch(BattleResultActions.ResetRewards)
    }

    override fun objectLoaded() {
        // The subscription is keyed by this model, so objectUnloaded can remove exactly this
        // listener and later ad actions stop reaching an unloaded object.
        gateway.subscribe(this) {
            add(BattleResultActions.VideoAdvertisementShowed::class) { server.showed() }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

}

/*
 * Connects garage item-upgrade video ads to the Redux store: on load it subscribes so each
 * GarageShowedAds action reports the shown item's space object to the server, then seeds the store
 * with cooldown and reduce-update times; maxAdsShowed from the server pushes a new cooldown.
 */
package tanks.client.lobby.models.videoads.itemupgrade

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.models.item.videoads.VideoAdsItemUpgradeModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageShowedAds
import tanks.client.lobby.redux.garage.InitReduceTime
import tanks.client.lobby.redux.garage.SetCooldownTime

class VideoAdsItemUpgradeModel(val gateway: ReduxToModelGateway<TOState>): VideoAdsItemUpgradeModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(GarageShowedAds::class) {
                // The !! makes an item id missing from the space throw a NullPointerException
                // instead of skipping the report.
                server.showed(currentObject.space.getObject(it.item.id)!!)
            }
        }
        gateway.dispatch(InitReduceTime(initParam.cooldownTimeInSec, initParam.timeToReduceUpdateInMin))
    }

    override fun maxAdsShowed(cooldwownTimeInSec: Int) {
        gateway.dispatch(SetCooldownTime(cooldwownTimeInSec))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}

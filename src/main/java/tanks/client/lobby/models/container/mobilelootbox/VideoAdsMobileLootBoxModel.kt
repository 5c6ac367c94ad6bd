/*
 * Connects video-ad state for mobile containers to the Redux store. On load it subscribes to the
 * ad-shown action and publishes whether ads are available, and on unload it drops the
 * subscription.
 */
package tanks.client.lobby.models.container.mobilelootbox

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.videoads.containers.VideoAdsMobileLootBoxModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.lootboxes.ContainerActions

class VideoAdsMobileLootBoxModel(
    val gateway: ReduxToModelGateway<TOState>
) : VideoAdsMobileLootBoxModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
      // Report to the server once an ad for mobile containers has been shown
      gateway.subscribe(this){
          add(ContainerActions.ShowedAdsForMobileContainers::class) {
              server.showed()
          }
      }
        // Availability is taken straight from the init parameter and dispatched after the
        // subscription is in place.
        gateway.dispatch(ContainerActions.SetAdsStatus(initParam.adsAvailable))
    }

    override fun objectUnloaded() {
       // Undoes the subscribe call made in objectLoaded.
       gateway.unsubscribe(this)
    }
}

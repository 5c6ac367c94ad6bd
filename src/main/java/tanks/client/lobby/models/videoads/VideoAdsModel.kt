/*
 * Mirrors the server's video-ad availability into the Redux store and passes ad clicks back: the
 * init parameter sets the starting supported or unsupported state, later enable and disable calls
 * from the server switch it, and ClickShow actions send their placement to the server while
 * subscribed.
 */
package tanks.client.lobby.models.videoads

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.videoads.VideoAdsModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions

class VideoAdsModel(
    val gateway: ReduxToModelGateway<TOState>
): VideoAdsModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        if (initParam.enable) {
            gateway.dispatch(VideoAdvertisementActions.ServerSupported)
        } else {
            gateway.dispatch(VideoAdvertisementActions.ServerUnsupported)
        }

        // Active from load until unload; each ClickShow placement is relayed unchanged.
        gateway.subscribe(this) {
            add(VideoAdvertisementActions.ClickShow::class) {
                server.clickShow(it.placement)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun disable() {
        gateway.dispatch(VideoAdvertisementActions.ServerUnsupported)
    }

    override fun enable() {
        gateway.dispatch(VideoAdvertisementActions.ServerSupported)
    }
}

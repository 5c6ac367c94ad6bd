/*
 * Reduces video-ad actions into a new VideoAdvertisement copy. Server support can be switched on
 * or off, but store support can only be switched off.
 */
package tanks.client.lobby.redux.advertisement

import com.minofen.redux.Action

object VideoAdvertisementActions {

    fun reduce(action: Any, videoAd: VideoAdvertisement): VideoAdvertisement {
        var result = videoAd
        // Any other action, including ClickShow, returns the state unchanged.
        when (action) {
            is ServerSupported -> result = result.copy(isServerSupported = true)
            is ServerUnsupported -> result = result.copy(isServerSupported = false)
            is StoreUnsupported -> result = result.copy(isStoreSupported = false)
        }
        return result
    }

    object ServerSupported : Action

    object ServerUnsupported : Action

    object StoreUnsupported : Action

    data class ClickShow(val placement: String) : Action

}

/*
 * Video ads count as enabled only when both store and server support them.
 */
package tanks.client.lobby.redux.advertisement

data class VideoAdvertisement(
    val isStoreSupported: Boolean = true,
    val isServerSupported: Boolean = false
) {

    val isEnabled: Boolean
        get() = isStoreSupported && isServerSupported

}

package tanks.client.html5.lobby.models.common.detach

/**
 * Adapter of an object that can be detached from the player's space, so the server stops sending
 * it (used when a garage item or a payment object is no longer shown).
 */
interface Detach {
    fun detach()
}

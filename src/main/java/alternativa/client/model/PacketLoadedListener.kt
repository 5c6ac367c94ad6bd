/*
 * Callback interface with a single no-argument hook returning nothing.
 */
package alternativa.client.model

interface PacketLoadedListener {
    fun onPacketLoaded()
}

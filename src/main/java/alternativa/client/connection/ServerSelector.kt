/*
 * Supplies server numbers to try and supported client-version bounds, refreshed by update.
 */
package alternativa.client.connection

interface ServerSelector {
    fun disableServer(server: Int)
    fun hasMoreServer(): Boolean
    fun getMaxSupportedClientVersion(): Int
    fun getMinSupportedClientVersion(): Int
    fun selectServerForConnection(): Int
    fun update()
}

/*
 * Offers a single server numbered 1 and accepts any client version. update restores one slot, and
 * each disableServer call removes one slot whatever its argument.
 */
package alternativa.client.connection.balancer

import alternativa.client.connection.ServerSelector

class ServerSelectorSimpleImpl: ServerSelector {

    private var serversCount = 0

    override fun update() { serversCount = 1 }
    override fun hasMoreServer(): Boolean = serversCount > 0
    override fun disableServer(server: Int) { serversCount -= 1 }
    override fun getMaxSupportedClientVersion(): Int = Int.MAX_VALUE
    override fun getMinSupportedClientVersion(): Int = 0
    override fun selectServerForConnection(): Int = 1
}

/*
 * Reconnects the client to a game server by two routes. The slow route is a handshake: connect
 * records the target server number and tells the server it wants to reconnect, and
 * serverReadyToReconnect later uses that stored number to open the connection, so connect must
 * come first. The fast route, reconnectFast, skips the handshake and connects straight to the host
 * and port the server sends. setSingleEntranceHash only stores the hash in the shared
 * EntranceHashStorage.
 */
package tanks.client.lobby.models.other.reconnect

import alternativa.ServiceDelegate
import alternativa.client.connection.server.ServerConnector
import alternativa.osgi.OSGi

import projects.tanks.multiplatform.tanksservices.model.reconnect.ReconnectModelBase
import projects.tanks.multiplatform.tanksservices.model.reconnect.RemoteEndpointData

import tanks.client.lobby.redux.entrance.EntranceHashStorage

class ReconnectModel : ReconnectModelBase(), IReconnectModel {

    private val connectionToServerService: ServerConnector by ServiceDelegate()
    /**
     * Stays -1 until connect runs, so serverReadyToReconnect arriving before connect would pass -1
     * to the connector.
     */
    private var serverNumber: Int = -1

    override fun connect(serverNumber: Int) {
        this.serverNumber = serverNumber
        server.wantToReconnect()
    }

    /**
     * Server callback that completes the handshake started in connect, using the number saved
     * there.
     */
    override fun serverReadyToReconnect() {
        connectionToServerService.connect(serverNumber)
    }

    override fun setSingleEntranceHash(hash: String) {
        EntranceHashStorage.singleEntranceHash = hash
    }

    override fun reconnectFast(remoteEndpointData: RemoteEndpointData) {
        val service = OSGi.instance.getService(ServerConnector::class)
        // Only the first port is used, so ports must hold at least one entry or this indexing
        // throws.
        service.connect(remoteEndpointData.host, remoteEndpointData.ports[0])
    }

}

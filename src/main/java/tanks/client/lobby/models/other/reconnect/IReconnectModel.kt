package tanks.client.lobby.models.other.reconnect

/**
 * Moves the client to another server of the cluster, given by its number.
 */
interface IReconnectModel {
    fun connect(serverNumber: Int)
}

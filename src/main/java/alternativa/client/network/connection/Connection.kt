package alternativa.client.network.connection

/**
 * sendCommand takes Any?, so implementations must handle null arguments.
 */
interface Connection {
    fun sendCommand(any: Any?)
    fun close()
}

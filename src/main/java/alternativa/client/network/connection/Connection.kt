/*
 * Contract for sending commands to the server and closing the link.
 */
package alternativa.client.network.connection

interface Connection {
    fun sendCommand(any: Any)
    fun close()
}

/*
 * Opens server connections and reports error disconnects to a registered handler.
 */
package alternativa.client.connection.server

interface ServerConnector {
    fun connect(server: Int): Boolean
    fun connect(host: String, port: Int): Boolean
    fun setOnErrorDisconnectHandler(handler: () -> Unit)
}

/*
 * Callback for a client that is preparing to connect to a server.
 */
package alternativa.client.connection.server

interface ClientPreparingConnectToServerListener {
    fun onClientPreparingConnectToServer()
}

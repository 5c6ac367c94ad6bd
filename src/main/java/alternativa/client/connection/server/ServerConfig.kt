/*
 * Result of parsing a server config: status, optional host and port.
 */
package alternativa.client.connection.server

data class ServerConfig(
    val status: ServerStatus,
    val host: String?,
    val port: Int
)

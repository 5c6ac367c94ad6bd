/*
 * Builds socket connections to one host and port fixed at construction. It passes the codec,
 * protection context and command handler given on each call, along with the shared platform
 * handler, into NioSocketConnection.
 */
package alternativa.client.service.transport.impl

import alternativa.client.network.CommandHandler
import alternativa.client.network.connection.NioSocketConnection
import alternativa.client.network.connection.ProtectionContext
import alternativa.client.service.transport.ConnectionFactory
import alternativa.handler.PlatformHandler
import alternativa.protocol.ICodec

open class ConnectionFactoryImpl(
    private val host: String,
    private val port: Int,
    private val handler: PlatformHandler
) : ConnectionFactory {

    /**
     * Each call creates a new connection object, and nothing here keeps or reuses it.
     */
    override fun newConnection(
        commandCodec: ICodec,
        protectionContext: ProtectionContext,
        commandHandler: CommandHandler
    ) = NioSocketConnection(
        host,
        port,
        commandCodec,
        protectionContext,
        commandHandler,
        handler
    )
}

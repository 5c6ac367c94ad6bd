/*
 * Declares a factory that builds a Connection from a command codec, a protection context and a
 * command handler supplied on each call.
 */
package alternativa.client.service.transport

import alternativa.client.network.CommandHandler
import alternativa.client.network.connection.Connection
import alternativa.client.network.connection.ProtectionContext
import alternativa.protocol.ICodec

interface ConnectionFactory {

    fun newConnection(
        commandCodec: ICodec,
        protectionContext: ProtectionContext,
        commandHandler: CommandHandler
    ): Connection
}

/*
 * Stores the server's hash and channel-protection flag in the shared ControlChannelContext, so
 * that a later OpenSpaceCommand can read both when it builds a space's protection context.
 */
package alternativa.client.network.command.control.server

import alternativa.client.network.ControlChannelContext
import alternativa.client.network.command.ControlCommand
import alternativa.client.network.command.IServerControlCommand
import alternativa.protocol.ByteBufferWrapper

/**
 * Ответ сервера с хэшем и признаком защиты канала.
 */
class HashResponseCommand(
        val hash: ByteBufferWrapper,
        val channelProtectionEnabled: Boolean
) : ControlCommand(ControlCommand.SV_HASH_RESPONSE, "Hash response"), IServerControlCommand {

    override fun execute(context: ControlChannelContext) {
        // A later response replaces the earlier values, and only spaces opened after that use the
        // new hash.
        context.hash = hash
        context.channelProtectionEnabled = channelProtectionEnabled
    }
}

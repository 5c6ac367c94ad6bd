/*
 * Handles the server's notice that a space has opened. It picks a protection context from the flag
 * and hash in the control context, builds a Space, and adds it to the shared registry. The Space
 * gets a callback that removes it from the same registry when it closes. This relies on
 * HashResponseCommand having already filled in the hash and flag.
 */
package alternativa.client.network.command.control.server

import alternativa.ServiceDelegate
import alternativa.client.network.ControlChannelContext
import alternativa.client.network.command.ControlCommand
import alternativa.client.network.command.IServerControlCommand
import alternativa.client.network.connection.ProtectionContext
import alternativa.client.network.connection.protection.PrimitiveProtectionContext
import alternativa.client.network.connection.protection.XorBasedProtectionContext
import alternativa.client.registry.SpaceRegistry
import alternativa.client.type.impl.Space

/**
 * Сервер сообщает об открытии локации.
 */
class OpenSpaceCommand(val spaceId: Long) : ControlCommand(ControlCommand.SV_OPEN_SPACE, "Open space"), IServerControlCommand {
    override fun execute(context: ControlChannelContext) {
        val protectionContext: ProtectionContext
        if (context.channelProtectionEnabled) {
            // The XOR-based context takes both the shared channel hash and this space's id, so its
            // input differs from one space to the next.
            protectionContext = XorBasedProtectionContext(context.hash, spaceId)
        } else {
            protectionContext = PrimitiveProtectionContext.INSTANCE
        }

        // при закрытии локация удаляется из реестра
        val space = Space(spaceId, context.spaceProtocol, protectionContext, context.hash) {
            spaceRegistry.removeSpace(it)
        }
        spaceRegistry.addSpace(space)
    }

    override fun toString(): String {
        return "[OpenSpaceCommand spaceId=$spaceId]"
    }

    companion object {
        /**
         * The registry is looked up through ServiceDelegate and shared by all instances of this
         * command.
         */
        val spaceRegistry: SpaceRegistry by ServiceDelegate(SpaceRegistry::class)
    }
}

package alternativa.client.network.command

import alternativa.client.network.ControlChannelContext

/**
 * A control command sent by the server, carried out on the client against the channel's context.
 */
interface IServerControlCommand {
    fun execute(context: ControlChannelContext)
}

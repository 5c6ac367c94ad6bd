/*
 * Runs server control commands for one connection: each incoming command is cast to
 * IServerControlCommand and executed against one ControlChannelContext that all commands share.
 * setConnection must be called before onConnectionOpen, because the open callback is handed that
 * lateinit connection.
 */
package alternativa.client.network.handler

import alternativa.ServiceDelegate
import alternativa.client.network.CommandHandler
import alternativa.client.network.ControlChannelContext
import alternativa.client.network.command.IServerControlCommand
import alternativa.client.network.connection.Connection
import alternativa.client.registry.SpaceRegistry
import alternativa.protocol.IProtocol

class ControlCommandHandler constructor(private val onOpenHandler: (Connection) -> Unit,
                                        private val onCloseHandler: (ControlCommandHandler) -> Unit
) : CommandHandler {
    private val protocol: IProtocol by ServiceDelegate()
    private val spaceRegistry: SpaceRegistry by ServiceDelegate()
    private lateinit var connection: Connection

    private val channelContext = ControlChannelContext()

    init {
        channelContext.spaceProtocol = protocol
    }

    override fun onConnectionOpen() {
        onOpenHandler(connection)
    }

    override fun onConnectionClose() {
        // The close callback sits in finally, so it still runs when closing the spaces throws.
        try {
            spaceRegistry.closeAllSpaces()
        } finally {
            onCloseHandler(this)
        }
    }

    /**
     * A command of any other type fails with ClassCastException.
     */
    override fun executeCommand(command: Any) {
        (command as IServerControlCommand).execute(channelContext)
    }

    fun setConnection(connection: Connection) {
        this.connection = connection
    }
}

package alternativa.client.network

/**
 * Receives the events of one connection on the spaces thread: its opening, its closing, and each
 * command decoded from it.
 */
interface CommandHandler {
    fun onConnectionOpen()

    fun onConnectionClose()

    fun executeCommand(command: Any)
}

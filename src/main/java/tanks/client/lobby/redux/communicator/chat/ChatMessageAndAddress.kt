/*
 * Pairs message text, empty by default, with a ChatAddress that may be null.
 */
package tanks.client.lobby.redux.communicator.chat

data class ChatMessageAndAddress(
        val message: String = "",
        val address: ChatAddress? = null
)

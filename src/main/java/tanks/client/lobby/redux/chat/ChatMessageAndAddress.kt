/*
 * Pairs chat message text, empty by default, with an optional ChatAddress, null by default.
 */
package tanks.client.lobby.redux.chat

data class ChatMessageAndAddress(
  val message: String = "",
  val address: ChatAddress? = null
)

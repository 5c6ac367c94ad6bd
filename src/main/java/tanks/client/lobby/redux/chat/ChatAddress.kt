/*
 * Addresses a chat message to a user uid in a given ChatAddressMode.
 */
package tanks.client.lobby.redux.chat

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode

data class ChatAddress(
  val uid: String,
  val mode: ChatAddressMode
)

/*
 * Holds the chat's UI state as an immutable value. Its defaults describe a closed chat with no
 * current channel, message, config or stored messages, and all keyboard and scroll flags off.
 * messagesByChannel keys each message list by a channel string.
 */
package tanks.client.lobby.redux.chat

import projects.tanks.multiplatform.chat.models.chat.chat.ChatCC
import projects.tanks.multiplatform.chat.types.ChatMessage

data class ChatState(
  val open: Boolean = false,
  val currentChannel: String? = null,
  val contextMenuUser: ChatUser? = null,
  val chatMessage: ChatMessageAndAddress? = null,
  val config: ChatCC? = null,
  val messagesByChannel: Map<String, List<ChatMessage>> = emptyMap(),
  val isShowKeyboard:Boolean = false,
  val isNeedToHideKeyboard:Boolean = false,
  val isNeedScroll:Boolean = false
)

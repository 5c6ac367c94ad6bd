/*
 * Holds the lobby's chat state: the current channel, the context-menu user, the message and its
 * address, the config, message lists keyed by channel, and UI flags. CommunicatorActions.Close
 * reads isKeyboardShown to hide the keyboard instead of closing.
 */
package tanks.client.lobby.redux.communicator.chat

import projects.tanks.multiplatform.chat.models.chat.chat.ChatCC
import projects.tanks.multiplatform.chat.types.ChatMessage

data class ChatState (
        val currentChannel: String? = null,
        val contextMenuUser: ChatUser? = null,
        val chatMessage: ChatMessageAndAddress? = null,
        val config: ChatCC? = null,
        val messagesByChannel: Map<String, List<ChatMessage>> = emptyMap(),
        val isFirstChannelMessagesLoad: Boolean = true,
        val hasNotification: Boolean = false,
        val isNeedScroll: Boolean = false,
        val isKeyboardShown: Boolean = false
)

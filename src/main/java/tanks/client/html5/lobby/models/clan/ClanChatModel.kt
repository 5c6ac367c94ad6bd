/*
 * Implements the clan chat model's incoming-message and history callbacks with empty bodies, so
 * received chat messages are discarded.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.chat.models.clanchat.clanchat.ClanChatModelBase
import projects.tanks.multiplatform.chat.types.ChatMessage

class ClanChatModel : ClanChatModelBase() {

    override fun receiveMessage(message: ChatMessage) {
    }

    override fun showMessagesHistory(chatMessages: List<ChatMessage>) {
    }

}

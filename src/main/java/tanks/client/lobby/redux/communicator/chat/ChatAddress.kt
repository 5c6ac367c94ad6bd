/*
 * Names a chat target by its uid together with its address mode.
 */
package tanks.client.lobby.redux.communicator.chat

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode

data class ChatAddress(
        val uid: String,
        val mode: ChatAddressMode
)

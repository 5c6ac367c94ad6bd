package tanks.client.html5.mobile.lobby.components.chat

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode

/**
 * Public-to-all messages get no separator; the other two modes each get one marker character.
 */
fun ChatAddressMode.separator() = when (this) {
    ChatAddressMode.PUBLIC_TO_ALL -> ""
    ChatAddressMode.PUBLIC_ADDRESSED -> ";"
    ChatAddressMode.PRIVATE -> ":"
}

/*
 * Converts a ChatModeratorLevel to and from a protocol buffer as a single int code. Decoding maps
 * codes 0 through 10 by a fixed table, while encoding writes the constant's ordinal. The two only
 * agree while the enum declares its constants in the table's order.
 */
package _codec.projects.tanks.multiplatform.users.services.chatmoderator

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

class CodecChatModeratorLevel : ICodec {

    override fun init(protocol: IProtocol) {

    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val code = protocolBuffer.buffer.readInt()
        // Example: code 5 decodes to ADMINISTRATOR, and any code outside 0 to 10, such as -1 or
        // 11, throws.
        return when (code) {
            0 -> ChatModeratorLevel.NONE
            1 -> ChatModeratorLevel.COMMUNITY_MANAGER
            2 -> ChatModeratorLevel.BATTLE_ADMINISTRATOR
            3 -> ChatModeratorLevel.BATTLE_MODERATOR
            4 -> ChatModeratorLevel.BATTLE_CANDIDATE
            5 -> ChatModeratorLevel.ADMINISTRATOR
            6 -> ChatModeratorLevel.MODERATOR
            7 -> ChatModeratorLevel.CANDIDATE
            8 -> ChatModeratorLevel.EVENT_CHAT_ADMIN
            9 -> ChatModeratorLevel.EVENT_CHAT_MODERATOR
            10 -> ChatModeratorLevel.EVENT_CHAT_CANDIDATE
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val code = (obj as ChatModeratorLevel).ordinal
        protocolBuffer.buffer.writeInt(code)
    }

}

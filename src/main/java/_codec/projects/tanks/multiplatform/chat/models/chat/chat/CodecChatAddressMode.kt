/*
 * Converts the chat address mode enum to and from one int in the protocol buffer.
 */
package _codec.projects.tanks.multiplatform.chat.models.chat.chat

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode

class CodecChatAddressMode : ICodec {
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val code = protocolBuffer.buffer.readInt()
		// Codes 0 to 2 select PUBLIC_TO_ALL, PUBLIC_ADDRESSED and PRIVATE, but encode writes the
		// ordinal, so the two agree only if that is the declaration order; unknown codes throw.
		return when (code) {
			0 -> ChatAddressMode.PUBLIC_TO_ALL
			1 -> ChatAddressMode.PUBLIC_ADDRESSED
			2 -> ChatAddressMode.PRIVATE
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		protocolBuffer.buffer.writeInt((obj as ChatAddressMode).ordinal)
	}

	override fun init(protocol: IProtocol) {
	}
}

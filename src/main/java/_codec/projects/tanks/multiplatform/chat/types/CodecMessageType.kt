/*
 * Maps MessageType to and from a single int code. init is empty because no nested codecs are
 * needed.
 */
package _codec.projects.tanks.multiplatform.chat.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.chat.types.MessageType

class CodecMessageType : ICodec {
    public override fun init(protocol: IProtocol) { }

    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val code = protocolBuffer.buffer.readInt()
        // Codes 0, 1 and 2 map to USER, SYSTEM and WARNING. Any other value, such as 3, throws.
        when (code) {
            0 -> return MessageType.USER
            1 -> return MessageType.SYSTEM
            2 -> return MessageType.WARNING
            else -> throw Exception("Enum item not found for code " + code)
        }
    }

    public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val enumItem = obj as MessageType
        // Encode writes the ordinal, so a round trip through decode holds only while the enum's
        // ordinals match the codes listed there.
        protocolBuffer.buffer.writeInt(enumItem.ordinal)
    }
}

/*
 * Encodes a Boolean as one byte; decode treats every nonzero byte as true, so a byte of 2 reads as
 * true.
 */
package alternativa.protocol.codec.primitive

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/** A Boolean as one byte: 1 for true, 0 for false. */
class BooleanCodec : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Casting null throws here, so only non-null values may reach encode.
        protocolBuffer.buffer.writeByte(if (obj as Boolean) 1 else 0)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return protocolBuffer.buffer.readByte().toInt() != 0
    }

    override fun init(protocol: IProtocol) = Unit
}

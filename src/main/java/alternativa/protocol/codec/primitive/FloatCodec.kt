/*
 * Writes and reads a Float as 4 big-endian IEEE 754 bytes, half the width of the Double codec.
 */
package alternativa.protocol.codec.primitive

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class FloatCodec : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A boxed Double passed here fails the cast; callers must hand over a Float, not a widened
        // value.
        protocolBuffer.buffer.writeFloat(obj as Float)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return protocolBuffer.buffer.readFloat()
    }

    override fun init(protocol: IProtocol) = Unit
}

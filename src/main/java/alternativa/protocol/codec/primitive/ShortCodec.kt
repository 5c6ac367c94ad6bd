/*
 * Writes and reads a Short as 2 big-endian bytes, so 258 travels as 01 02.
 */
package alternativa.protocol.codec.primitive

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShortCodec : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // The value must already be a boxed Short; an Int such as 258 fails the cast rather than
        // being narrowed.
        protocolBuffer.buffer.writeShort(obj as Short)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return protocolBuffer.buffer.readShort()
    }

    override fun init(protocol: IProtocol) = Unit
}

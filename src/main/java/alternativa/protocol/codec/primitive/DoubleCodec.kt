/*
 * Writes and reads a Double as its 8 big-endian IEEE 754 bytes, the widest of the primitive
 * codecs.
 */
package alternativa.protocol.codec.primitive

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DoubleCodec : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // The write first asks the wrapper for 8 bytes, which grows a full buffer that is in write
        // mode.
        protocolBuffer.buffer.writeDouble(obj as Double)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return protocolBuffer.buffer.readDouble()
    }

    override fun init(protocol: IProtocol) = Unit
}

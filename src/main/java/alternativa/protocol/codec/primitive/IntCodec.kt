/*
 * Writes and reads an Int as 4 big-endian two's complement bytes, so -1 travels as FF FF FF FF.
 */
package alternativa.protocol.codec.primitive

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class IntCodec : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Casting null or another numeric box such as a Long throws instead of converting.
        protocolBuffer.buffer.writeInt(obj as Int)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return protocolBuffer.buffer.readInt()
    }

    override fun init(protocol: IProtocol) = Unit
}

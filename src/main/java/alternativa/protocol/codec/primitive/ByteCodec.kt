/*
 * Writes and reads a Byte as one raw byte with no length or tag, so the signed value -1 travels as
 * FF.
 */
package alternativa.protocol.codec.primitive

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ByteCodec : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        protocolBuffer.buffer.writeByte(obj as Byte)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return protocolBuffer.buffer.readByte()
    }

    /**
     * No sub-codecs are needed, so init has nothing to fetch.
     */
    override fun init(protocol: IProtocol) = Unit
}

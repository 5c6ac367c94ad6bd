/*
 * Decodes a string sent as a one-byte length, read with the protocol's Byte codec, followed by
 * that many UTF-8 bytes; encode writes nothing.
 */
package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.toString

open class SimpleStringCodec(protocol: IProtocol) : ICodec {

    /**
     * This is looked up at construction, so the protocol must already provide a Byte codec.
     */
    private var byteCodec: ICodec = protocol.getCodec(Byte::class)

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val len = byteCodec.decode(protocolBuffer) as Byte
        val dst = ByteArray(len.toInt())
        protocolBuffer.buffer.readBytes(dst)
        return dst.toString(0, len.toInt())
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        //NOOP
    }

    override fun init(protocol: IProtocol) = Unit
}

/*
 * Encodes a string as a length prefix that counts its UTF-8 bytes rather than its characters,
 * followed by those bytes; decode reads them back and reuses one scratch array for short strings.
 */
package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.toByteArray
import alternativa.protocol.toString
import alternativa.protocol.impl.LengthCodecHelper

open class StringCodec : ICodec {

    private val cachedBytes = ByteArray(10240)

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val bytesSrc = (obj as String).toByteArray()
        val len = bytesSrc.size
        LengthCodecHelper.encodeLength(protocolBuffer, len)
        protocolBuffer.buffer.writeBytes(bytesSrc)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val len : Int = LengthCodecHelper.decodeLength(protocolBuffer)
        var dst = cachedBytes
        // Lengths of 10240 and up get their own array, while shorter ones reuse the cached one.
        if (len >= cachedBytes.size) {
            dst = ByteArray(len)
        }
        protocolBuffer.buffer.readBytes(dst, 0, len)
        return dst.toString(0, len)
    }

    override fun init(protocol: IProtocol) = Unit
}

/*
 * Writes a byte buffer wrapper as a length prefix taken from its limit, followed by its bytes, and
 * reads it back into a fresh byte array that is wrapped the same way.
 */
package alternativa.protocol.codec.complex

import alternativa.protocol.ByteBufferWrapper
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper
import alternativa.protocol.wrapByteArray

open class ByteBufferCodec : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val wrapper = obj as ByteBufferWrapper
        LengthCodecHelper.encodeLength(protocolBuffer, wrapper.limit)
        protocolBuffer.buffer.writeBytes(wrapper)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val length = LengthCodecHelper.decodeLength(protocolBuffer)
        val bytes = ByteArray(length)
        // A zero length skips the read and yields an empty wrapped array.
        if (length > 0) {
            protocolBuffer.buffer.readBytes(bytes)
        }
        return wrapByteArray(bytes)
    }

    override fun init(protocol: IProtocol) {

    }
}

/*
 * Passes a Long straight to the buffer's writeLong and readLong, with no length prefix and no null
 * flag.
 */
package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class LongCodec : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        protocolBuffer.buffer.writeLong(obj as Long)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return protocolBuffer.buffer.readLong()
    }

    override fun init(protocol: IProtocol) {
    }
}

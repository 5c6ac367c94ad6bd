package alternativa.protocol.impl

import alternativa.protocol.ProtocolBuffer

/**
 * The length in front of strings (their UTF-8 byte count), lists, arrays, sets, maps and byte
 * buffers: a plain big-endian int32 (see the wire format in [Protocol]).
 */
object LengthCodecHelper {

    fun encodeLength(protocolBuffer: ProtocolBuffer, length: Int) {
        protocolBuffer.buffer.writeInt(length)
    }

    fun decodeLength(protocolBuffer: ProtocolBuffer): Int {
        return protocolBuffer.buffer.readInt()
    }
}

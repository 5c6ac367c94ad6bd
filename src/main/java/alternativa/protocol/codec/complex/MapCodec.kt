/*
 * Encodes a map as its entry count, followed by each key and its value alternating in the map's
 * iteration order; decode reads the pairs back in that order into a HashMap.
 */
package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper

class MapCodec(val keyCodec: ICodec, val valueCodec: ICodec) : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val map = obj as Map<*, *>
        LengthCodecHelper.encodeLength(protocolBuffer, map.size)
        for (it in map.entries) {
            keyCodec.encode(protocolBuffer, it.key)
            valueCodec.encode(protocolBuffer, it.value)
        }
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val length = LengthCodecHelper.decodeLength(protocolBuffer)
        val res = HashMap<Any?, Any?>()
        for (i in 0..length-1) {
            val key   = keyCodec.decode(protocolBuffer)
            val value = valueCodec.decode(protocolBuffer)
            // If the stream repeats a key, the later value replaces the earlier one, so the result
            // can hold fewer entries than the length read.
            res.put(key, value)
        }
        return res
    }

    override fun init(protocol: IProtocol) {
    }
}

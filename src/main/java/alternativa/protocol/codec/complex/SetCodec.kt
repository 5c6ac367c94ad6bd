/*
 * Encodes a set as its size, then each element in the set's iteration order, and decodes the
 * elements back into a HashSet.
 */
package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper

class SetCodec(val elementCodec : ICodec) : ICodec {
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val set = obj as Set<*>
        LengthCodecHelper.encodeLength(protocolBuffer, set.size)
        set.forEach {
            elementCodec.encode(protocolBuffer, it)
        }
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val length = LengthCodecHelper.decodeLength(protocolBuffer)
        val set = hashSetOf<Any?>()
        for (i in 0..length-1) {
            val el = elementCodec.decode(protocolBuffer)
            // Elements that decode as equal collapse, so two equal items under a length of 2 give
            // a set of size 1.
            set.add(el)
        }
        return set
    }

    override fun init(protocol: IProtocol) = Unit
}

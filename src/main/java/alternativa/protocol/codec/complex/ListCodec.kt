/*
 * Encodes a list as its size through the length helper, followed by each element from the element
 * codec in index order; decode rebuilds an ArrayList in that same order.
 */
package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper

class ListCodec(val elementCodec: ICodec) : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val list = obj as List<*>
        LengthCodecHelper.encodeLength(protocolBuffer, list.size)
        for (i in 0..list.size-1) {
            elementCodec.encode(protocolBuffer, list[i])
        }
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val length = LengthCodecHelper.decodeLength(protocolBuffer)
        val list = arrayListOf<Any?>()
        // A length of 0 gives the empty range 0..-1 and so an empty list.
        for (i in 0..length-1) {
            list += elementCodec.decode(protocolBuffer)
        }
        return list
    }

    override fun init(protocol: IProtocol) = Unit
}

/*
 * Converts IndemnityCC to and from the protocol buffer as a single int holding indemnitySize. It
 * uses no nested codecs, so init has nothing to look up.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.indemnity

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.shop.indemnity.IndemnityCC

class CodecIndemnityCC : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = IndemnityCC()
        cc.indemnitySize = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object throws before anything is written, so the buffer is left untouched; the
        // format has no flag that could mark a missing value.
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as IndemnityCC
        protocolBuffer.buffer.writeInt(cc.indemnitySize)
    }

    override fun init(protocol: IProtocol) {
    }
}

/*
 * Converts a StarsInfoCC to and from a protocol buffer as a single int holding its stars count, so
 * decode reads back exactly what encode wrote and init has no sub-codecs to fetch.
 */
package _codec.projects.tanks.multiplatform.panel.model.challenge.stars

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.challenge.stars.StarsInfoCC

class CodecStarsInfoCC() : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = StarsInfoCC()
        cc.stars = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected here; a non-null object of another type fails at the cast
        // below.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as StarsInfoCC
        protocolBuffer.buffer.writeInt(cc.stars)
    }

    override fun init(protocol: IProtocol) {}
}

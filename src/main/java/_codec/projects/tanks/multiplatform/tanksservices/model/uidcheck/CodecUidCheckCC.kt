/*
 * Converts UidCheckCC to and from a ProtocolBuffer as a single raw int holding its length. No
 * sub-codecs are needed, so init does nothing and decode and encode work without it being called.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.uidcheck

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.tanksservices.model.uidcheck.UidCheckCC

class CodecUidCheckCC : ICodec {

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = UidCheckCC()

        cc.length = protocolBuffer.buffer.readInt()

        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as UidCheckCC

        protocolBuffer.buffer.writeInt(cc.length)
    }

    override fun init(protocol:IProtocol) {

    }
}

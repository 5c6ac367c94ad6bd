/*
 * Serializes an AutoSupplyRestrictionCC as one boolean, handing both directions to a codec that
 * init fetches from the protocol, so init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.drone

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.drone.AutoSupplyRestrictionCC

class CodecAutoSupplyRestrictionCC : ICodec {
    private lateinit var codec_allowed: ICodec

    override fun init(protocol: IProtocol) {
        codec_allowed = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = AutoSupplyRestrictionCC()
        result.allowed = codec_allowed.decode(protocolBuffer) as Boolean
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected with an exception, and the message names @ProtocolOptional as
        // the way to allow null.
        obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as AutoSupplyRestrictionCC

        codec_allowed.encode(protocolBuffer, data.allowed)
    }
}

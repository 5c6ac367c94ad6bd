/*
 * Serializes a StatusEffectCC, whose only field here is a list of StatusEffectData, by handing the
 * whole list to a list codec obtained from the protocol. init must be called first to fill the
 * lateinit codec. The list codec decides how the length and each element are written.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.status

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectCC
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectData

class CodecStatusEffectCC : ICodec {
    private lateinit var codec_effects: ICodec

    override fun init(protocol: IProtocol) {
        codec_effects = protocol.getCodec(ListCodecInfo(TypeCodecInfo(StatusEffectData::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = StatusEffectCC()
        // The cast cannot check the element type at runtime, so a list holding the wrong type
        // would fail only when its elements are used.
        obj.effects = codec_effects.decode(protocolBuffer) as List<StatusEffectData>
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val obj = value as StatusEffectCC
        codec_effects.encode(protocolBuffer, obj.effects)
    }
}

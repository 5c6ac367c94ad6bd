/*
 * Converts a StatusEffectBattleCC to and from a ProtocolBuffer by handing its effectDescriptions
 * list to a list codec that the protocol supplies in init. init must run before decode or encode,
 * or the lateinit field throws.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.status

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectBattleCC
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectDescription

class CodecStatusEffectBattleCC : ICodec {
    private lateinit var codec_effectDescriptions: ICodec

    override fun init(protocol: IProtocol) {
        // Both flags are false, which matches the non-null List cast in decode. Each element is
        // encoded by whatever codec the protocol resolves for StatusEffectDescription.
        codec_effectDescriptions = protocol.getCodec(ListCodecInfo(TypeCodecInfo(StatusEffectDescription::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = StatusEffectBattleCC()
        result.effectDescriptions = codec_effectDescriptions.decode(protocolBuffer) as List<StatusEffectDescription>
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val optobj = obj as StatusEffectBattleCC
        codec_effectDescriptions.encode(protocolBuffer, optobj.effectDescriptions)
    }
}

/*
 * Converts an ExperiencePremiumBonusByAction to and from a ProtocolBuffer as one enum value
 * followed by two doubles. init must run first to resolve the BattleAction enum codec. decode and
 * encode then walk battleAction, experience and premiumBonus in the same order, so reordering one
 * side alone would misread every later byte.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.statistics

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

import projects.tanks.multiplatform.battleservice.model.score.BattleAction
import projects.tanks.multiplatform.battleservice.model.statistics.ExperiencePremiumBonusByAction

class CodecExperiencePremiumBonusByAction : ICodec {
    private lateinit var codec_battleAction: ICodec
    
	override fun init(protocol: IProtocol) {
        codec_battleAction = protocol.getCodec(EnumCodecInfo(BattleAction::class, false))

    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = ExperiencePremiumBonusByAction()
		res.battleAction = codec_battleAction.decode(protocolBuffer) as BattleAction
		// experience and premiumBonus bypass sub-codecs and go straight to the raw buffer as
		// doubles, read back in the order encode wrote them.
		res.experience = protocolBuffer.buffer.readDouble()
		res.premiumBonus = protocolBuffer.buffer.readDouble()

        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
	}

        obj as ExperiencePremiumBonusByAction
		codec_battleAction.encode(protocolBuffer, obj.battleAction)
		protocolBuffer.buffer.writeDouble(obj.experience)
		protocolBuffer.buffer.writeDouble(obj.premiumBonus)

    }
}

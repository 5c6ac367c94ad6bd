/*
 * Converts a ChallengeRewardsCC to and from a protocol buffer as a single list of Tier values,
 * using a list codec that init builds around the Tier type codec. init must run first because
 * codec_tiers is lateinit. decode then builds a new ChallengeRewardsCC and fills tiers from that
 * list codec.
 */
package _codec.projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.challenge.rewarding.ChallengeRewardsCC
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier

class CodecChallengeRewardsCC : ICodec {
	
	private lateinit var codec_tiers : ICodec
	
	override fun init(protocol: IProtocol) {
		codec_tiers = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Tier::class, false), false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val codecData = ChallengeRewardsCC()
		// The cast is unchecked, so the elements are taken as Tier without each one being checked.
		codecData.tiers = codec_tiers.decode(protocolBuffer) as List<Tier>
		return codecData
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val codecData = optionalObject as ChallengeRewardsCC
		codec_tiers.encode(protocolBuffer, codecData.tiers)
	}
	
}

/*
 * Converts a ChallengeMainPrizeCC to and from a protocol buffer. Its one field, mainPrizeImage, is
 * handed to a scalable-image codec that init looks up. init must be called before decode or
 * encode, since codec_mainPrizeImage is lateinit.
 */
package _codec.projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ScalableImageResource
import projects.tanks.multiplatform.panel.model.challenge.rewarding.ChallengeMainPrizeCC

class CodecChallengeMainPrizeCC : ICodec {
	
	private lateinit var codec_mainPrizeImage : ICodec
	
	override fun init(protocol: IProtocol) {
		codec_mainPrizeImage = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val codecData = ChallengeMainPrizeCC()
		// The cast is to a non-null type, so a null from the nested codec would throw here rather
		// than be stored.
		codecData.mainPrizeImage = codec_mainPrizeImage.decode(protocolBuffer) as ScalableImageResource
		return codecData
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val codecData = optionalObject as ChallengeMainPrizeCC
		codec_mainPrizeImage.encode(protocolBuffer, codecData.mainPrizeImage)
	}
	
}

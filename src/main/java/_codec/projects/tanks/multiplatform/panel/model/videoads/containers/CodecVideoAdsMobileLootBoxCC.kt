/*
 * Reads and writes the video-ads loot box container as a single boolean field. The field goes
 * through the codec that init fetches from the protocol. init must run before decode or encode,
 * because the lateinit codec field is unset until then.
 */
package _codec.projects.tanks.multiplatform.panel.model.videoads.containers

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.videoads.containers.VideoAdsMobileLootBoxCC

class CodecVideoAdsMobileLootBoxCC : ICodec {
	private lateinit var codec_adsAvailable: ICodec

	override fun init(protocol: IProtocol) {
		codec_adsAvailable = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc = VideoAdsMobileLootBoxCC()
		cc.adsAvailable = codec_adsAvailable.decode(protocolBuffer) as Boolean
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null is refused rather than skipped, so the stream never lacks the boolean that decode
		// expects.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as VideoAdsMobileLootBoxCC
		codec_adsAvailable.encode(protocolBuffer, cc.adsAvailable)
	}

}

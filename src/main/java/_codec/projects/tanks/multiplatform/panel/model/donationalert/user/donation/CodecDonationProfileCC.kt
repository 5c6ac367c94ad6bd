/*
 * Converts a DonationProfileCC to and from a protocol buffer as one boolean field, using a boolean
 * codec that init obtains from the protocol.
 */
package _codec.projects.tanks.multiplatform.panel.model.donationalert.user.donation

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.donationalert.user.donation.DonationProfileCC

class CodecDonationProfileCC : ICodec {
	private lateinit var codec_donator: ICodec

	override fun init(protocol: IProtocol) {
		codec_donator = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = DonationProfileCC()
		res.donator = codec_donator.decode(protocolBuffer) as Boolean
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Encoding writes no presence marker, so a null object cannot be represented and fails
		// here before anything is written.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val data = obj as DonationProfileCC
		codec_donator.encode(protocolBuffer, data.donator)
	}
}

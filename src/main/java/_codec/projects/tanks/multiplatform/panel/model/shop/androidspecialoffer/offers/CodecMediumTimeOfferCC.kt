/*
 * Serializes MediumTimeOfferCC as its single ImageResource field, paintPreview, through a codec
 * resolved once in init.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.MediumTimeOfferCC

class CodecMediumTimeOfferCC : ICodec {
	private lateinit var codec_paintPreview : ICodec
	
	override fun init(protocol : IProtocol) {
		codec_paintPreview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
	}
	
	override fun decode(protocolBuffer : ProtocolBuffer) : Any? {
		val result = MediumTimeOfferCC()
		result.paintPreview = codec_paintPreview.decode(protocolBuffer) as ImageResource
		return result
	}
	
	override fun encode(protocolBuffer : ProtocolBuffer, optional : Any?) {
		// A null object is rejected here rather than written, so a caller that may hold no value
		// has to mark the field optional, as the message says. A non-null object of another type
		// fails the cast on the next line.
		if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val obj = optional as MediumTimeOfferCC
		codec_paintPreview.encode(protocolBuffer, obj.paintPreview)
	}
}

/*
 * Converts AndroidOfferKitFullItem objects to and from a ProtocolBuffer as name, preview and
 * resistance, always in that order, with each field handled by a codec fetched from the protocol.
 * init must run before decode or encode, because the lateinit codec fields are unset until then
 * and reading them throws.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullItem

class CodecAndroidOfferKitFullItem : ICodec {
	private lateinit var codec_name : ICodec
	private lateinit var codec_preview : ICodec
	private lateinit var codec_resistance : ICodec
	
	override fun init(protocol : IProtocol) {
		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		// The resistance codec is requested with the flag set to true, and decode casts its result
		// to a nullable type. A missing resistance is therefore accepted, while a null name or
		// preview fails its cast.
		codec_resistance = protocol.getCodec(EnumCodecInfo(ItemGarageProperty::class, true))
	}
	
	override fun decode(protocolBuffer : ProtocolBuffer) : Any? {
		val result = AndroidOfferKitFullItem()
		result.name = codec_name.decode(protocolBuffer) as String
		result.preview = codec_preview.decode(protocolBuffer) as ImageResource
		result.resistance = codec_resistance.decode(protocolBuffer) as ItemGarageProperty?
		return result
	}
	
	override fun encode(protocolBuffer : ProtocolBuffer, optional : Any?) {
		if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val obj = optional as AndroidOfferKitFullItem
		codec_name.encode(protocolBuffer, obj.name)
		codec_preview.encode(protocolBuffer, obj.preview)
		codec_resistance.encode(protocolBuffer, obj.resistance)
	}
}

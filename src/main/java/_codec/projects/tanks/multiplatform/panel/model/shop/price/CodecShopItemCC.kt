/*
 * Converts ShopItemCC in a fixed order: currencyId, currencyName, an optional preview image, then
 * price as a raw double and roundingPrecision as a raw int. The first three fields go through
 * sub-codecs that init fetches from the protocol, so init must run before either direction. The
 * last two are written straight to the underlying buffer. encode and decode must keep the same
 * order or every later field is misread.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.price

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.panel.model.shop.price.ShopItemCC

class CodecShopItemCC: ICodec {
	private lateinit var codec_currencyId: ICodec
	private lateinit var codec_currencyName: ICodec
	private lateinit var codec_preview: ICodec
	
	override fun init(protocol: IProtocol) {
		this.codec_currencyId = protocol.getCodec(TypeCodecInfo(String::class, false))
		this.codec_currencyName = protocol.getCodec(TypeCodecInfo(String::class, false))
		// Only preview is requested as nullable, so a ShopItemCC without a preview image still
		// round-trips, while both currency strings must be present.
		this.codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
	}
	
	@Suppress("UNCHECKED_CAST")
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val newObject = ShopItemCC()
		newObject.currencyId = codec_currencyId.decode(protocolBuffer) as String
		newObject.currencyName = codec_currencyName.decode(protocolBuffer) as String
		newObject.preview = codec_preview.decode(protocolBuffer) as ImageResource?
		newObject.price = protocolBuffer.getBuffer().readDouble()
		newObject.roundingPrecision = protocolBuffer.getBuffer().readInt()
		return newObject
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val castedObject = obj as ShopItemCC

		codec_currencyId.encode(protocolBuffer, castedObject.currencyId)
		codec_currencyName.encode(protocolBuffer, castedObject.currencyName)
		codec_preview.encode(protocolBuffer, castedObject.preview)
		protocolBuffer.getBuffer().writeDouble(castedObject.price)
		protocolBuffer.getBuffer().writeInt(castedObject.roundingPrecision)

	}
	
}

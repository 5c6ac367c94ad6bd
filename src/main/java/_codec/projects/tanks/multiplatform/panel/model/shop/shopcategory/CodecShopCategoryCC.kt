/*
 * Converts ShopCategoryCC as orderIndex (a raw int), then type (a ShopCategoryEnum), then
 * withJumpButton (a Boolean). The enum and Boolean go through sub-codecs that init obtains from
 * the protocol, so init must precede use. encode writes the fields in the same order decode reads
 * them, keeping the layout symmetric.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.shopcategory

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.shop.shopcategory.ShopCategoryCC

class CodecShopCategoryCC: ICodec {
	private lateinit var codec_type: ICodec
	private lateinit var codec_withJumpButton: ICodec
	
	override fun init(protocol: IProtocol) {
		// EnumCodecInfo with false asks for a non-nullable enum codec, so every category must
		// carry a type.
		this.codec_type = protocol.getCodec(EnumCodecInfo(ShopCategoryEnum::class, false))
		this.codec_withJumpButton = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}
	
	@Suppress("UNCHECKED_CAST")
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val newObject = ShopCategoryCC()
		// orderIndex is read from the raw buffer before any codec-handled field; moving it would
		// shift how type and withJumpButton are read.
		newObject.orderIndex = protocolBuffer.getBuffer().readInt()
		newObject.type = codec_type.decode(protocolBuffer) as ShopCategoryEnum
		newObject.withJumpButton = codec_withJumpButton.decode(protocolBuffer) as Boolean
		return newObject
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val castedObject = obj as ShopCategoryCC

		// Mirrors decode: the raw int first, then the enum, then the Boolean.
		protocolBuffer.getBuffer().writeInt(castedObject.orderIndex)
		codec_type.encode(protocolBuffer, castedObject.type)
		codec_withJumpButton.encode(protocolBuffer, castedObject.withJumpButton)

	}
	
}

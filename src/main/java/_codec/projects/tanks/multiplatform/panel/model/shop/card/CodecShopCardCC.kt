/*
 * Encodes ShopCardCC by writing activeUntil as a raw long first, followed by name, pinned, sold
 * and type through codecs looked up in init. decode builds a fresh ShopCardCC and fills it in the
 * same order that encode writes, so the two methods must change together when a field is added or
 * moved.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.card.ShopCardCC
import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

class CodecShopCardCC : ICodec {
	private lateinit var codec_name : ICodec
	private lateinit var codec_pinned : ICodec
	private lateinit var codec_sold : ICodec
	private lateinit var codec_type : ICodec
	
	override fun init(protocol : IProtocol) {
		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_pinned = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_sold = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		// The card type enum is requested with the flag false, and decode casts it to a non-null
		// CardTypeEnum, so a null type fails when it is decoded.
		codec_type = protocol.getCodec(EnumCodecInfo(CardTypeEnum::class, false))
	}
	
	override fun decode(protocolBuffer : ProtocolBuffer) : Any? {
		val result = ShopCardCC()
		result.activeUntil = protocolBuffer.buffer.readLong()
		result.name = codec_name.decode(protocolBuffer) as String
		result.pinned = codec_pinned.decode(protocolBuffer) as Boolean
		result.sold = codec_sold.decode(protocolBuffer) as Boolean
		result.type = codec_type.decode(protocolBuffer) as CardTypeEnum
		return result
	}
	
	override fun encode(protocolBuffer : ProtocolBuffer, optional : Any?) {
		if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val obj = optional as ShopCardCC
		protocolBuffer.buffer.writeLong(obj.activeUntil)
		codec_name.encode(protocolBuffer, obj.name)
		codec_pinned.encode(protocolBuffer, obj.pinned)
		codec_sold.encode(protocolBuffer, obj.sold)
		codec_type.encode(protocolBuffer, obj.type)
	}
}

/*
 * Serializes a ShopAbonementData as three fields in a fixed order: a bonus type enum, a remaining
 * time as a long, then a shop category enum. The two enum codecs come from the protocol in init,
 * which must run first. The long is read and written directly on the underlying buffer. decode and
 * encode must keep the same order, or every later field would be read from the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.panel.model.abonements

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

import projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.abonements.ShopAbonementData

class CodecShopAbonementData() : ICodec {
	
	private lateinit var codec_bonusType: ICodec
	private lateinit var codec_shopCategory: ICodec
	
	override fun init(protocol: IProtocol) {
		codec_bonusType = protocol.getCodec(
			EnumCodecInfo(
				ShopAbonementBonusTypeEnum::class, false
			)
		)
		codec_shopCategory = protocol.getCodec(
			EnumCodecInfo(
				ShopCategoryEnum::class, false
			)
		)
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		var result = ShopAbonementData()
		result.bonusType = codec_bonusType.decode(protocolBuffer) as projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum
		// remainingTime bypasses any codec and goes straight to the raw buffer between the two
		// enums.
		result.remainingTime = protocolBuffer.buffer.readLong()
		result.shopCategory = codec_shopCategory.decode(protocolBuffer) as projects.tanks.multiplatform.commons.types.ShopCategoryEnum
		
		return result
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		
		var input = obj as ShopAbonementData
		
		codec_bonusType.encode(protocolBuffer, input.bonusType)
		protocolBuffer.buffer.writeLong(input.remainingTime)
		codec_shopCategory.encode(protocolBuffer, input.shopCategory)
	}
}

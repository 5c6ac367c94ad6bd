/*
 * Serializes a SpecialKitPackageCC as five raw ints (crystals, every-supply, gold, items count,
 * premium days), then a Boolean, a list of ShopKitText and a second Boolean, each written by a
 * codec that init looks up on the protocol. Decode and encode walk the fields in the same order.
 * The stream has no tags, so changing the order in one method alone breaks compatibility.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.specialkit

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.specialkit.ShopKitText
import projects.tanks.multiplatform.panel.model.shop.specialkit.SpecialKitPackageCC

class CodecSpecialKitPackageCC : ICodec {
	private lateinit var codec_showPremiumIcon: ICodec
	private lateinit var codec_texts: ICodec
	private lateinit var codec_withAdditionalItem: ICodec

	override fun init(protocol: IProtocol) {
		codec_showPremiumIcon = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		// The texts field is looked up as a list codec wrapped around the ShopKitText type codec,
		// with false passed at both levels, matching the non-null cast in decode.
		codec_texts = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ShopKitText::class, false), false))
		codec_withAdditionalItem = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc = SpecialKitPackageCC()
		// The raw ints are read straight from the underlying buffer without a nested codec, so
		// they sit at fixed positions ahead of the codec-handled fields.
		cc.crystalsAmount = protocolBuffer.buffer.readInt()
		cc.everySupplyAmount = protocolBuffer.buffer.readInt()
		cc.goldAmount = protocolBuffer.buffer.readInt()
		cc.itemsCount = protocolBuffer.buffer.readInt()
		cc.premiumDurationInDays = protocolBuffer.buffer.readInt()
		cc.showPremiumIcon = codec_showPremiumIcon.decode(protocolBuffer) as Boolean
		cc.texts = codec_texts.decode(protocolBuffer) as List<ShopKitText>
		cc.withAdditionalItem = codec_withAdditionalItem.decode(protocolBuffer) as Boolean
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as SpecialKitPackageCC
		protocolBuffer.buffer.writeInt(cc.crystalsAmount)
		protocolBuffer.buffer.writeInt(cc.everySupplyAmount)
		protocolBuffer.buffer.writeInt(cc.goldAmount)
		protocolBuffer.buffer.writeInt(cc.itemsCount)
		protocolBuffer.buffer.writeInt(cc.premiumDurationInDays)
		codec_showPremiumIcon.encode(protocolBuffer, cc.showPremiumIcon)
		codec_texts.encode(protocolBuffer, cc.texts)
		codec_withAdditionalItem.encode(protocolBuffer, cc.withAdditionalItem)
	}
}

/*
 * Converts a Tier to and from a protocol buffer in a fixed order: the battle-pass item, then the
 * free item, then the show flag, then an int star count. Both items go through TierItem codecs
 * fetched with the flag set to true, and decode casts them to TierItem?, so either may be absent.
 * The Boolean goes through a codec fetched with false and gets a non-null cast. init must run
 * before decode or encode, which use the same field order.
 */
package _codec.projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import projects.tanks.multiplatform.panel.model.challenge.rewarding.TierItem

class CodecTier : ICodec {
	
	private lateinit var codec_battlePassItem : ICodec
	private lateinit var codec_freeItem : ICodec
	private lateinit var codec_needShowBattlePassItem : ICodec
	
	override fun init(protocol: IProtocol) {
		codec_battlePassItem = protocol.getCodec(TypeCodecInfo(TierItem::class, true))
		codec_freeItem = protocol.getCodec(TypeCodecInfo(TierItem::class, true))
		codec_needShowBattlePassItem = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val codecData = Tier()
		codecData.battlePassItem = codec_battlePassItem.decode(protocolBuffer) as TierItem?
		codecData.freeItem = codec_freeItem.decode(protocolBuffer) as TierItem?
		codecData.needShowBattlePassItem = codec_needShowBattlePassItem.decode(protocolBuffer) as Boolean
		// Stars is read raw from the underlying buffer, after the three codec-handled fields.
		codecData.stars = protocolBuffer.buffer.readInt()
		return codecData
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val codecData = optionalObject as Tier
		// A null battlePassItem or freeItem is passed on as it is to the codecs fetched with the
		// true flag.
		codec_battlePassItem.encode(protocolBuffer, codecData.battlePassItem)
		codec_freeItem.encode(protocolBuffer, codecData.freeItem)
		codec_needShowBattlePassItem.encode(protocolBuffer, codecData.needShowBattlePassItem)
		protocolBuffer.buffer.writeInt(codecData.stars)
	}
	
}

/*
 * Converts a BonusItemsShowingCC to and from a protocol buffer, where its only content is a list
 * of game objects passed whole to a list codec that init obtains from the protocol. Nothing is
 * read or written directly here, so the wire layout is entirely that list codec's, and init must
 * be called before decode or encode.
 */
package _codec.projects.tanks.multiplatform.panel.model.bonus.showing.items

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.bonus.showing.items.BonusItemsShowingCC

class CodecBonusItemsShowingCC : ICodec {
	
	private lateinit var codec_bonuses : ICodec
	
	override fun init(protocol: IProtocol) {
		codec_bonuses = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val codecData = BonusItemsShowingCC()
		// The cast to List<IGameObject> is unchecked, so the element types are not verified here.
		codecData.bonuses = codec_bonuses.decode(protocolBuffer) as List<IGameObject>
		return codecData
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
		if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val codecData = optionalObject as BonusItemsShowingCC
		codec_bonuses.encode(protocolBuffer, codecData.bonuses)
	}
	
}

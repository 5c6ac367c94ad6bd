/*
 * Converts a KillStreakCC to and from a protocol buffer by handing its single items list to a list
 * codec that init obtains from the protocol. init must run before decode or encode, because the
 * lateinit codec field is set only there. encode rejects a null object, while decode builds a new
 * KillStreakCC on every call.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakCC
import projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakItem

class CodecKillStreakCC : ICodec {
	private lateinit var codec_items: ICodec
	
	override fun init(protocol: IProtocol) {
		codec_items = protocol.getCodec(ListCodecInfo(TypeCodecInfo(KillStreakItem::class, false), false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc: KillStreakCC = KillStreakCC()
		// The cast to List<KillStreakItem> is unchecked: the element type is erased at runtime, so
		// a list holding other types would fail only when its elements are read.
		cc.items = codec_items.decode(protocolBuffer) as List<KillStreakItem>
		return cc
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val cc: KillStreakCC = obj as KillStreakCC
		codec_items.encode(protocolBuffer, cc.items)
	}
}

/*
 * Reads and writes one KillStreakItem as four fields in a fixed order: the count as a raw int on
 * the underlying buffer, then the boss message, the victims message and the sound. The last three
 * each go through a codec that init fetches, so init must run first. decode and encode must keep
 * the same order, because each step reads from where the previous one stopped.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakItem

class CodecKillStreakItem : ICodec {
	private lateinit var codec_messageToBoss: ICodec
	
	private lateinit var codec_messageToVictims: ICodec
	
	private lateinit var codec_sound: ICodec
	
	override fun init(protocol: IProtocol) {
		// The true flag here and on the sound matches the nullable casts in decode, while the
		// victims message uses false and is cast to a non-null String.
		codec_messageToBoss = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_messageToVictims = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val item: KillStreakItem = KillStreakItem()
		// count bypasses the codecs and goes straight to the buffer, so encode must also write it
		// first, before any codec-handled field.
		item.count = protocolBuffer.buffer.readInt()
		item.messageToBoss = codec_messageToBoss.decode(protocolBuffer) as String?
		item.messageToVictims = codec_messageToVictims.decode(protocolBuffer) as String
		item.sound = codec_sound.decode(protocolBuffer) as SoundResource?
		return item
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val item: KillStreakItem = obj as KillStreakItem
		protocolBuffer.buffer.writeInt(item.count)
		codec_messageToBoss.encode(protocolBuffer, item.messageToBoss)
		codec_messageToVictims.encode(protocolBuffer, item.messageToVictims)
		codec_sound.encode(protocolBuffer, item.sound)
	}
}

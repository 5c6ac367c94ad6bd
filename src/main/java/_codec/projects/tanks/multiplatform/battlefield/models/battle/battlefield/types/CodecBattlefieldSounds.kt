/*
 * Reads and writes BattlefieldSounds as two sound resources placed back to back: the battle-finish
 * sound first, then the kill sound. init has to run before decode or encode, because it fetches
 * the nested SoundResource codecs from the protocol. decode and encode then hand each field to its
 * codec in the same fixed order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.BattlefieldSounds

/**
 * Codec for [BattlefieldSounds].
 */
public class CodecBattlefieldSounds : ICodec {
	private lateinit var codec_battleFinishSound: ICodec
	private lateinit var codec_killSound: ICodec

	/**
	 * Both fields get the same non-optional SoundResource codec lookup. Using decode or encode
	 * before this call reads an unset lateinit field and throws.
	 */
	override fun init(protocol: IProtocol) {
		codec_battleFinishSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_killSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
	}

	/**
	 * Fields are read in the order encode writes them. Swapping either side would put the kill
	 * sound into battleFinishSound.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val res = BattlefieldSounds()
		res.battleFinishSound = codec_battleFinishSound.decode(protocolBuffer) as SoundResource
		res.killSound = codec_killSound.decode(protocolBuffer) as SoundResource
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// This codec cannot write a null object. The message points to marking the field optional
		// instead.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val objCasted = obj as BattlefieldSounds
		codec_battleFinishSound.encode(protocolBuffer, objCasted.battleFinishSound)
		codec_killSound.encode(protocolBuffer, objCasted.killSound)
	}
}

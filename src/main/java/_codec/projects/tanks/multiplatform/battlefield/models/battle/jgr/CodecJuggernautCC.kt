/*
 * Converts a JuggernautCC to and from a ProtocolBuffer with one sub-codec per field, all looked up
 * from the protocol in init, which must run first. decode builds a new JuggernautCC and fills the
 * HUD marker texture, the killed and spawned sounds, then the current boss. encode writes the same
 * four fields in the same order, and both sides must keep that order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.jgr

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.jgr.JuggernautCC

class CodecJuggernautCC : ICodec {
	private lateinit var codec_bossHudMarker: ICodec
	private lateinit var codec_bossKilledSound: ICodec
	/**
	 * The two sound fields share a type but keep separate codec fields, each paired with its own
	 * property.
	 */
	private lateinit var codec_bossSpawnedSound: ICodec
	private lateinit var codec_currentBoss: ICodec

	override fun init(protocol: IProtocol) {
		codec_bossHudMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_bossKilledSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_bossSpawnedSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		// Only currentBoss is requested with the flag set to true, which matches its nullable cast
		// in decode, so this value may be absent.
		codec_currentBoss = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
	}

	@Suppress("UNCHECKED_CAST")
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc: JuggernautCC = JuggernautCC()
		cc.bossHudMarker = codec_bossHudMarker.decode(protocolBuffer) as TextureResource
		cc.bossKilledSound = codec_bossKilledSound.decode(protocolBuffer) as SoundResource
		cc.bossSpawnedSound = codec_bossSpawnedSound.decode(protocolBuffer) as SoundResource
		cc.currentBoss = codec_currentBoss.decode(protocolBuffer) as IGameObject?
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val cc = obj as JuggernautCC
		codec_bossHudMarker.encode(protocolBuffer, cc.bossHudMarker)
		codec_bossKilledSound.encode(protocolBuffer, cc.bossKilledSound)
		codec_bossSpawnedSound.encode(protocolBuffer, cc.bossSpawnedSound)
		codec_currentBoss.encode(protocolBuffer, cc.currentBoss)
	}
}

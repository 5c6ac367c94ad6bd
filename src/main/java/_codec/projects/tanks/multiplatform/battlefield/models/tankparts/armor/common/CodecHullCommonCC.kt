/*
 * Converts a HullCommonCC to and from a protocol buffer, mixing resource and entity values handled
 * by sub-codecs with two primitive fields. init must run before either method, since it fetches
 * the six sub-codecs that decode and encode call. Both methods walk the eight fields in the same
 * alphabetical sequence. mass is read and written as a float and ultimateIconIndex as an int,
 * directly on the buffer.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.common

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class CodecHullCommonCC : ICodec {

	/**
	 * Three TextureResource fields and two SoundResource fields each get their own lateinit
	 * variable, even though init looks up each group with identical type info.
	 */
	private lateinit var codec_deadColoring: ICodec
	private lateinit var codec_deathSound: ICodec
	private lateinit var codec_lightingSFXEntity: ICodec
	private lateinit var codec_stunEffectTexture: ICodec
	private lateinit var codec_stunSound: ICodec
	private lateinit var codec_ultimateHudIndicator: ICodec

	override fun init(protocol: IProtocol) {
        
		codec_deadColoring = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_deathSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
		codec_stunEffectTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_stunSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_ultimateHudIndicator = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val cc = HullCommonCC()

		// Each cast fails if a sub-codec returns null or a different type, so a decode that
		// succeeds never leaves these fields null.
		cc.deadColoring = codec_deadColoring.decode(protocolBuffer) as TextureResource
		cc.deathSound = codec_deathSound.decode(protocolBuffer) as SoundResource
		cc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
		// mass sits between the lighting entity and the stun texture and is taken straight from
		// the buffer rather than through a codec.
		cc.mass = protocolBuffer.buffer.readFloat()
		cc.stunEffectTexture = codec_stunEffectTexture.decode(protocolBuffer) as TextureResource
		cc.stunSound = codec_stunSound.decode(protocolBuffer) as SoundResource
		cc.ultimateHudIndicator = codec_ultimateHudIndicator.decode(protocolBuffer) as TextureResource
		// This is read last as an int, matching the final writeInt in encode.
		cc.ultimateIconIndex = protocolBuffer.buffer.readInt()

		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null is refused rather than encoded, and a non-HullCommonCC fails at the cast below with
		// ClassCastException.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}

		val cc = obj as HullCommonCC
                
		codec_deadColoring.encode(protocolBuffer, cc.deadColoring)
		codec_deathSound.encode(protocolBuffer, cc.deathSound)
		codec_lightingSFXEntity.encode(protocolBuffer, cc.lightingSFXEntity)
		protocolBuffer.buffer.writeFloat(cc.mass)
		codec_stunEffectTexture.encode(protocolBuffer, cc.stunEffectTexture)
		codec_stunSound.encode(protocolBuffer, cc.stunSound)
		codec_ultimateHudIndicator.encode(protocolBuffer, cc.ultimateHudIndicator)
		protocolBuffer.buffer.writeInt(cc.ultimateIconIndex)

	}
}

/*
 * Reads and writes an ArtillerySfxCC, a bundle of sound, texture and lighting settings, as a fixed
 * sequence of sixteen fields in a ProtocolBuffer. init must run first: it asks the protocol for
 * one codec per field and keeps each in a lateinit property, so calling decode or encode earlier
 * throws UninitializedPropertyAccessException. decode creates a fresh ArtillerySfxCC and fills it
 * field by field through those codecs, and encode writes the same fields in the same order.
 * Nothing here writes tags or lengths, so matching order is all that keeps the stream readable.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.ArtillerySfxCC

class CodecArtillerySfxCC : ICodec {
	/**
	 * Each field gets its own codec property even when types repeat, so decode and encode do no
	 * lookups.
	 */
	private lateinit var codec_chargingSound : ICodec
	private lateinit var codec_explosionSound : ICodec
	private lateinit var codec_explosionTexture : ICodec
	private lateinit var codec_farShotSound : ICodec
	private lateinit var codec_flameTexture : ICodec
	private lateinit var codec_flyBySound : ICodec
	private lateinit var codec_lightingSFXEntity : ICodec
	private lateinit var codec_markTexture : ICodec
	private lateinit var codec_reloadSound : ICodec
	private lateinit var codec_shot1Sound : ICodec
	private lateinit var codec_shot2Sound : ICodec
	private lateinit var codec_shot3Sound : ICodec
	private lateinit var codec_shot4Sound : ICodec
	private lateinit var codec_smokeTexture : ICodec
	private lateinit var codec_streamTexture : ICodec
	private lateinit var codec_trailTexture : ICodec
	
	override fun init(protocol: IProtocol) {
		// Nine fields request SoundResource, four TextureResource, two MultiframeTextureResource
		// and one LightingSFXEntity; changing a field's type means editing its line here and its
		// cast in decode.
		codec_chargingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_farShotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_flameTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_flyBySound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
		codec_markTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_reloadSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_shot1Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_shot2Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_shot3Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_shot4Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_smokeTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_streamTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_trailTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Fields are read in alphabetical order of their names, which must match encode exactly; a
		// field added in one method but not the other shifts every later read.
		val cc = ArtillerySfxCC()
		// Each cast throws ClassCastException if a codec yields another type, and any failure
		// abandons the partly filled object without returning it.
		cc.chargingSound = codec_chargingSound.decode(protocolBuffer) as SoundResource
		cc.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
		cc.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
		cc.farShotSound = codec_farShotSound.decode(protocolBuffer) as SoundResource
		cc.flameTexture = codec_flameTexture.decode(protocolBuffer) as TextureResource
		cc.flyBySound = codec_flyBySound.decode(protocolBuffer) as SoundResource
		cc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
		cc.markTexture = codec_markTexture.decode(protocolBuffer) as TextureResource
		cc.reloadSound = codec_reloadSound.decode(protocolBuffer) as SoundResource
		cc.shot1Sound = codec_shot1Sound.decode(protocolBuffer) as SoundResource
		cc.shot2Sound = codec_shot2Sound.decode(protocolBuffer) as SoundResource
		cc.shot3Sound = codec_shot3Sound.decode(protocolBuffer) as SoundResource
		cc.shot4Sound = codec_shot4Sound.decode(protocolBuffer) as SoundResource
		cc.smokeTexture = codec_smokeTexture.decode(protocolBuffer) as MultiframeTextureResource
		cc.streamTexture = codec_streamTexture.decode(protocolBuffer) as TextureResource
		cc.trailTexture = codec_trailTexture.decode(protocolBuffer) as TextureResource
		return cc
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null is rejected before anything is written, so this failure leaves the buffer
		// unchanged.
		obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// A non-ArtillerySfxCC argument also fails here, still before any bytes are written.
		val cc = obj as ArtillerySfxCC
		// If a codec fails partway through, the fields already encoded stay in the buffer.
		codec_chargingSound.encode(protocolBuffer, cc.chargingSound)
		codec_explosionSound.encode(protocolBuffer, cc.explosionSound)
		codec_explosionTexture.encode(protocolBuffer, cc.explosionTexture)
		codec_farShotSound.encode(protocolBuffer, cc.farShotSound)
		codec_flameTexture.encode(protocolBuffer, cc.flameTexture)
		codec_flyBySound.encode(protocolBuffer, cc.flyBySound)
		codec_lightingSFXEntity.encode(protocolBuffer, cc.lightingSFXEntity)
		codec_markTexture.encode(protocolBuffer, cc.markTexture)
		codec_reloadSound.encode(protocolBuffer, cc.reloadSound)
		codec_shot1Sound.encode(protocolBuffer, cc.shot1Sound)
		codec_shot2Sound.encode(protocolBuffer, cc.shot2Sound)
		codec_shot3Sound.encode(protocolBuffer, cc.shot3Sound)
		codec_shot4Sound.encode(protocolBuffer, cc.shot4Sound)
		codec_smokeTexture.encode(protocolBuffer, cc.smokeTexture)
		codec_streamTexture.encode(protocolBuffer, cc.streamTexture)
		codec_trailTexture.encode(protocolBuffer, cc.trailTexture)
	}
}

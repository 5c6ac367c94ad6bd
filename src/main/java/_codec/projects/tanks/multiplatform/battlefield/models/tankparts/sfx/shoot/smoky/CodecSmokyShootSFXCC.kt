/*
 * Converts a SmokyShootSFXCC to and from a ProtocolBuffer as a fixed sequence of nine values. Two
 * sizes are written directly as shorts, and they are interleaved with seven resource or lighting
 * values, each handled by a codec fetched from the protocol. init must run before decode or
 * encode, because every sub-codec field is lateinit and stays unset until then. decode and encode
 * walk the properties in the same order, which is the alphabetical order of their names, so the
 * values written by one are read back by the other.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky.SmokyShootSFXCC

class CodecSmokyShootSFXCC : ICodec {
	/**
	 * Each field holds the codec for one property. Two properties of the same resource type still
	 * get separate fields, and each is resolved on its own in init.
	 */
	private lateinit var codec_criticalHitTexture : ICodec
	private lateinit var codec_explosionMarkTexture : ICodec
	private lateinit var codec_explosionSound : ICodec
	private lateinit var codec_explosionTexture : ICodec
	private lateinit var codec_lightingSFXEntity : ICodec
	private lateinit var codec_shotSound : ICodec
	private lateinit var codec_shotTexture : ICodec
	
	override fun init(protocol: IProtocol) {
		codec_criticalHitTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_explosionMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
		codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_shotTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
	}
	
	/**
	 * Reads values in exactly the order encode writes them, so reading a short at the wrong point
	 * would shift every later value. No length or tag comes before the values, so a stream written
	 * with a different order or type cannot be detected here.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val sfxcc = SmokyShootSFXCC()
		sfxcc.criticalHitSize = protocolBuffer.buffer.readShort()
		sfxcc.criticalHitTexture = codec_criticalHitTexture.decode(protocolBuffer) as MultiframeTextureResource
		sfxcc.explosionMarkTexture = codec_explosionMarkTexture.decode(protocolBuffer) as TextureResource
		sfxcc.explosionSize = protocolBuffer.buffer.readShort()
		sfxcc.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
		sfxcc.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
		sfxcc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
		sfxcc.shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
		sfxcc.shotTexture = codec_shotTexture.decode(protocolBuffer) as TextureResource
		return sfxcc
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is rejected rather than written as empty, because nothing in this layout
		// marks a missing value.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		val sfxcc = obj as SmokyShootSFXCC
		// Sizes go to the buffer directly as shorts instead of through a sub-codec, and they sit
		// at the same positions that decode reads them from.
		protocolBuffer.buffer.writeShort(sfxcc.criticalHitSize)
		codec_criticalHitTexture.encode(protocolBuffer, sfxcc.criticalHitTexture)
		codec_explosionMarkTexture.encode(protocolBuffer, sfxcc.explosionMarkTexture)
		protocolBuffer.buffer.writeShort(sfxcc.explosionSize)
		codec_explosionSound.encode(protocolBuffer, sfxcc.explosionSound)
		codec_explosionTexture.encode(protocolBuffer, sfxcc.explosionTexture)
		codec_lightingSFXEntity.encode(protocolBuffer, sfxcc.lightingSFXEntity)
		codec_shotSound.encode(protocolBuffer, sfxcc.shotSound)
		codec_shotTexture.encode(protocolBuffer, sfxcc.shotTexture)
	}
}

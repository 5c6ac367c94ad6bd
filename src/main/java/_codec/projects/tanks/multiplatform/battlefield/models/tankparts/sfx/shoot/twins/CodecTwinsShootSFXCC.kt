/*
 * Converts TwinsShootSFXCC objects to and from the protocol buffer. init fetches one sub-codec per
 * field from the IProtocol, and decode and encode then pass through the six fields in the same
 * fixed order: explosionTexture, hitMarkTexture, lightingSFXEntity, muzzleFlashTexture, shotSound,
 * shotTexture. init must run before decode or encode, because the lateinit codec fields throw
 * until they are set. The field order is the wire layout, so decode and encode must change
 * together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins.TwinsShootSFXCC

class CodecTwinsShootSFXCC : ICodec {
	private lateinit var codec_explosionTexture: ICodec
	private lateinit var codec_hitMarkTexture: ICodec
	private lateinit var codec_lightingSFXEntity: ICodec
	private lateinit var codec_muzzleFlashTexture: ICodec
	private lateinit var codec_shotSound: ICodec
	private lateinit var codec_shotTexture: ICodec

	override fun init(protocol: IProtocol) {
		// Each lookup passes false as the second TypeCodecInfo argument, and decode casts every
		// result to a non-null type.
		codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_hitMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
		codec_muzzleFlashTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_shotTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
	}

	/**
	 * Builds a fresh TwinsShootSFXCC and fills it field by field. Each cast throws if a sub-codec
	 * returns null or a value of another type.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val sfxcc = TwinsShootSFXCC()
		sfxcc.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
		sfxcc.hitMarkTexture = codec_hitMarkTexture.decode(protocolBuffer) as TextureResource
		sfxcc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
		sfxcc.muzzleFlashTexture = codec_muzzleFlashTexture.decode(protocolBuffer) as TextureResource
		sfxcc.shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
		sfxcc.shotTexture = codec_shotTexture.decode(protocolBuffer) as MultiframeTextureResource
		return sfxcc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
		// A null object is rejected with an exception instead of being written, so this codec
		// cannot encode an absent value.
		if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val sfxcc = `object` as TwinsShootSFXCC
		// Writes the fields in the same order that decode reads them, so a buffer this method
		// produces decodes back into the same fields.
		codec_explosionTexture.encode(protocolBuffer, sfxcc.explosionTexture)
		codec_hitMarkTexture.encode(protocolBuffer, sfxcc.hitMarkTexture)
		codec_lightingSFXEntity.encode(protocolBuffer, sfxcc.lightingSFXEntity)
		codec_muzzleFlashTexture.encode(protocolBuffer, sfxcc.muzzleFlashTexture)
		codec_shotSound.encode(protocolBuffer, sfxcc.shotSound)
		codec_shotTexture.encode(protocolBuffer, sfxcc.shotTexture)
	}
}

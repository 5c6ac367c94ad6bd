/*
 * Reads and writes a ShaftShootSFXCC on a ProtocolBuffer as nine values in a row, each handled by
 * its own sub-codec. init fetches those sub-codecs from the IProtocol into lateinit fields, and
 * decode or encode called before it fails at the first unset one. Only position tells the values
 * apart, so decode and encode list the fields in the same alphabetical order. Reordering one
 * method without the other would shift every later value into the wrong field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft.ShaftShootSFXCC

class CodecShaftShootSFXCC : ICodec {

	private lateinit var codec_explosionSound: ICodec

	private lateinit var codec_explosionTexture: ICodec

	private lateinit var codec_hitMarkTexture: ICodec

	private lateinit var codec_lightingSFXEntity: ICodec

	private lateinit var codec_muzzleFlashTexture: ICodec

	private lateinit var codec_shotSound: ICodec

	private lateinit var codec_targetingSound: ICodec

	private lateinit var codec_trailTexture: ICodec

	private lateinit var codec_zoomModeSound: ICodec

	/**
	 * Four of the nine lookups ask for SoundResource and two for MultiframeTextureResource, yet
	 * each result goes in its own field, matched by name to the ShaftShootSFXCC property it
	 * handles.
	 */
	override fun init(protocol: IProtocol) {
		this.codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		this.codec_hitMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		this.codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
		this.codec_muzzleFlashTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		this.codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_targetingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_trailTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		this.codec_zoomModeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
	}

	/**
	 * Each decode call moves the buffer past the bytes of its field, so these lines must keep this
	 * order; a value of the wrong type from a sub-codec makes its as cast throw.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val sfxcc = ShaftShootSFXCC()
		sfxcc.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
		sfxcc.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
		sfxcc.hitMarkTexture = codec_hitMarkTexture.decode(protocolBuffer) as TextureResource
		sfxcc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
		sfxcc.muzzleFlashTexture = codec_muzzleFlashTexture.decode(protocolBuffer) as MultiframeTextureResource
		sfxcc.shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
		sfxcc.targetingSound = codec_targetingSound.decode(protocolBuffer) as SoundResource
		sfxcc.trailTexture = codec_trailTexture.decode(protocolBuffer) as TextureResource
		sfxcc.zoomModeSound = codec_zoomModeSound.decode(protocolBuffer) as SoundResource
		return sfxcc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// Any object that is not a ShaftShootSFXCC throws here, before any bytes reach the buffer.
		obj as ShaftShootSFXCC
		codec_explosionSound.encode(protocolBuffer, obj.explosionSound)
		codec_explosionTexture.encode(protocolBuffer, obj.explosionTexture)
		codec_hitMarkTexture.encode(protocolBuffer, obj.hitMarkTexture)
		codec_lightingSFXEntity.encode(protocolBuffer, obj.lightingSFXEntity)
		codec_muzzleFlashTexture.encode(protocolBuffer, obj.muzzleFlashTexture)
		codec_shotSound.encode(protocolBuffer, obj.shotSound)
		codec_targetingSound.encode(protocolBuffer, obj.targetingSound)
		codec_trailTexture.encode(protocolBuffer, obj.trailTexture)
		codec_zoomModeSound.encode(protocolBuffer, obj.zoomModeSound)
	}

}

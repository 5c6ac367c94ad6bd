/*
 * Turns a RicochetSFXCC into values on a ProtocolBuffer and back by handing each of its nine
 * fields to its own sub-codec in turn. init must run first: it fetches those sub-codecs from the
 * IProtocol into lateinit fields, so calling decode or encode before init fails at the first unset
 * field. The values carry no names, only their position, so decode and encode walk the fields in
 * the same alphabetical order. Any field added or moved has to change in both methods the same
 * way, or every later value would be read into the wrong field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet.RicochetSFXCC

class CodecRicochetSFXCC : ICodec {

	/**
	 * Each field gets its own sub-codec even where the types repeat: the bump flash, explosion and
	 * shot textures each take a MultiframeTextureResource codec from a separate lookup.
	 */
	private lateinit var codec_bumpFlashTexture: ICodec

	private lateinit var codec_explosionTexture: ICodec

	private lateinit var codec_explostinSound: ICodec

	private lateinit var codec_lightingSFXEntity: ICodec

	private lateinit var codec_ricochetSound: ICodec

	private lateinit var codec_shotFlashTexture: ICodec

	private lateinit var codec_shotSound: ICodec

	private lateinit var codec_shotTexture: ICodec

	private lateinit var codec_tailTrailTexutre: ICodec

	override fun init(protocol: IProtocol) {
		this.codec_bumpFlashTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		this.codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		this.codec_explostinSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
		this.codec_ricochetSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_shotFlashTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		this.codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		this.codec_shotTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		this.codec_tailTrailTexutre = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
	}

	/**
	 * Starts from an empty RicochetSFXCC and fills it field by field, each sub-codec taking its
	 * own bytes from the buffer before the next one starts; each as cast throws if a sub-codec
	 * hands back another type.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val sfxcc = RicochetSFXCC()
		sfxcc.bumpFlashTexture = codec_bumpFlashTexture.decode(protocolBuffer) as MultiframeTextureResource
		sfxcc.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
		sfxcc.explostinSound = codec_explostinSound.decode(protocolBuffer) as SoundResource
		sfxcc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
		sfxcc.ricochetSound = codec_ricochetSound.decode(protocolBuffer) as SoundResource
		sfxcc.shotFlashTexture = codec_shotFlashTexture.decode(protocolBuffer) as TextureResource
		sfxcc.shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
		sfxcc.shotTexture = codec_shotTexture.decode(protocolBuffer) as MultiframeTextureResource
		sfxcc.tailTrailTexutre = codec_tailTrailTexutre.decode(protocolBuffer) as TextureResource
		return sfxcc
	}

	/**
	 * A null object is refused outright, since the nine writes below have no way to mark it as
	 * absent.
	 */
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// Smart-casts obj for the field reads below; an object of any other class throws
		// ClassCastException here, before anything is written.
		obj as RicochetSFXCC
		codec_bumpFlashTexture.encode(protocolBuffer, obj.bumpFlashTexture)
		codec_explosionTexture.encode(protocolBuffer, obj.explosionTexture)
		codec_explostinSound.encode(protocolBuffer, obj.explostinSound)
		codec_lightingSFXEntity.encode(protocolBuffer, obj.lightingSFXEntity)
		codec_ricochetSound.encode(protocolBuffer, obj.ricochetSound)
		codec_shotFlashTexture.encode(protocolBuffer, obj.shotFlashTexture)
		codec_shotSound.encode(protocolBuffer, obj.shotSound)
		codec_shotTexture.encode(protocolBuffer, obj.shotTexture)
		codec_tailTrailTexutre.encode(protocolBuffer, obj.tailTrailTexutre)
	}

}

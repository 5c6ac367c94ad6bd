/*
 * Reads and writes a RailgunShootSFXCC, the railgun shot effect settings, as a fixed sequence of
 * eleven fields. Each field has its own sub-codec, made of texture, multiframe texture, sound and
 * lighting entity codecs. The init method must run before decode or encode, because it fetches
 * those sub-codecs from the protocol. Both directions then visit the fields in the same
 * alphabetical order, so that order is the wire layout.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun.RailgunShootSFXCC

public class CodecRailgunShootSFXCC : ICodec {
	/**
	 * Each field is lateinit and set only in init, so calling decode or encode first throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var codec_chargingPart1: ICodec
	private lateinit var codec_chargingPart2: ICodec
	private lateinit var codec_chargingPart3: ICodec
	private lateinit var codec_hitMarkTexture: ICodec
	private lateinit var codec_lightingSFXEntity: ICodec
	private lateinit var codec_powTexture: ICodec
	private lateinit var codec_ringsTexture: ICodec
	private lateinit var codec_shotSound: ICodec
	private lateinit var codec_smokeImage: ICodec
	private lateinit var codec_sphereTexture: ICodec
	private lateinit var codec_trailImage: ICodec
	
	/**
	 * Several fields share a type, such as six TextureResource fields, yet each gets its own
	 * lookup, so every field still has a codec to call.
	 */
	override fun init(protocol: IProtocol) {
		codec_chargingPart1 = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_chargingPart2 = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_chargingPart3 = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_hitMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
		codec_powTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_ringsTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_smokeImage = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_sphereTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_trailImage = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
	}
	
	/**
	 * Builds an empty RailgunShootSFXCC and fills it by reading each field in turn from the
	 * buffer.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any? {
		val sfxcc = RailgunShootSFXCC()
		// Each non-null cast fails if a sub-codec returns null or a different type, so a bad field
		// stops the decode instead of yielding a partial object.
		sfxcc.chargingPart1 = codec_chargingPart1.decode(protocolBuffer) as TextureResource
		sfxcc.chargingPart2 = codec_chargingPart2.decode(protocolBuffer) as TextureResource
		sfxcc.chargingPart3 = codec_chargingPart3.decode(protocolBuffer) as TextureResource
		sfxcc.hitMarkTexture = codec_hitMarkTexture.decode(protocolBuffer) as TextureResource
		sfxcc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
		sfxcc.powTexture = codec_powTexture.decode(protocolBuffer) as MultiframeTextureResource
		sfxcc.ringsTexture = codec_ringsTexture.decode(protocolBuffer) as MultiframeTextureResource
		sfxcc.shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
		sfxcc.smokeImage = codec_smokeImage.decode(protocolBuffer) as TextureResource
		sfxcc.sphereTexture = codec_sphereTexture.decode(protocolBuffer) as MultiframeTextureResource
		sfxcc.trailImage = codec_trailImage.decode(protocolBuffer) as TextureResource
		return sfxcc
	}
	
	/**
	 * Writes the fields in the order decode reads them.
	 */
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object cannot be encoded here, so it fails at once with an exception instead of
		// writing nothing.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// An object of any other type fails this cast with ClassCastException before anything is
		// written.
		val sfxcc = obj as RailgunShootSFXCC
		// Reordering or adding a write here without the same change in decode would shift every
		// later field, so the reader would decode wrong values.
		codec_chargingPart1.encode(protocolBuffer, sfxcc.chargingPart1)
		codec_chargingPart2.encode(protocolBuffer, sfxcc.chargingPart2)
		codec_chargingPart3.encode(protocolBuffer, sfxcc.chargingPart3)
		codec_hitMarkTexture.encode(protocolBuffer, sfxcc.hitMarkTexture)
		codec_lightingSFXEntity.encode(protocolBuffer, sfxcc.lightingSFXEntity)
		codec_powTexture.encode(protocolBuffer, sfxcc.powTexture)
		codec_ringsTexture.encode(protocolBuffer, sfxcc.ringsTexture)
		codec_shotSound.encode(protocolBuffer, sfxcc.shotSound)
		codec_smokeImage.encode(protocolBuffer, sfxcc.smokeImage)
		codec_sphereTexture.encode(protocolBuffer, sfxcc.sphereTexture)
		codec_trailImage.encode(protocolBuffer, sfxcc.trailImage)
	}
	
}

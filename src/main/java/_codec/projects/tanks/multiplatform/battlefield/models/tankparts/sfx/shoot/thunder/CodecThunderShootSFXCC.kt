/*
 * Serializes a ThunderShootSFXCC into a ProtocolBuffer and rebuilds it from one, as thirteen
 * values in a fixed order. These are one float size plus twelve textures, sounds, a 3DS resource
 * and a lighting entity, each passed to its own sub-codec. The sub-codecs are looked up from the
 * protocol in init, which must run before either direction is used, because every codec field is
 * lateinit. decode and encode visit the properties in the same alphabetical-by-name order, and
 * keeping the two lists in step is what lets one side read what the other wrote.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder.ThunderShootSFXCC

class CodecThunderShootSFXCC : ICodec {
	/**
	 * Several properties share the TextureResource type, yet each keeps its own codec field, so
	 * every property has a separate slot filled in init.
	 */
	private lateinit var codec_barrelFireTexture : ICodec
	private lateinit var codec_barrelFlameTexture : ICodec
	private lateinit var codec_barrelSmokeTexture : ICodec
	private lateinit var codec_explosionMarkTexture : ICodec
	private lateinit var codec_explosionSound : ICodec
	private lateinit var codec_explosionTexture : ICodec
	private lateinit var codec_lightingSFXEntity : ICodec
	private lateinit var codec_shell : ICodec
	private lateinit var codec_shellFlightSound : ICodec
	private lateinit var codec_shellTexture : ICodec
	private lateinit var codec_shellTracerTexture : ICodec
	private lateinit var codec_shotSound : ICodec
	
	/**
	 * Each lookup asks the protocol for the codec of the property's declared type. The order of
	 * these assignments does not matter, only that all of them finish before decode or encode.
	 */
	override fun init(protocol: IProtocol) {
		codec_barrelFireTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_barrelFlameTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_barrelSmokeTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_explosionMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
		codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
		codec_shell = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
		codec_shellFlightSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_shellTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_shellTracerTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
		codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
	}
	
	/**
	 * Creates an empty ThunderShootSFXCC and fills it one property at a time. Each cast throws
	 * ClassCastException if a sub-codec returns a different type.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val sfxcc = ThunderShootSFXCC()
		sfxcc.barrelFireTexture = codec_barrelFireTexture.decode(protocolBuffer) as TextureResource
		sfxcc.barrelFlameTexture = codec_barrelFlameTexture.decode(protocolBuffer) as TextureResource
		sfxcc.barrelSmokeTexture = codec_barrelSmokeTexture.decode(protocolBuffer) as TextureResource
		sfxcc.explosionMarkTexture = codec_explosionMarkTexture.decode(protocolBuffer) as TextureResource
		// Unlike the short sizes in CodecSmokyShootSFXCC, explosionSize is read here as a float,
		// so the two layouts are not interchangeable.
		sfxcc.explosionSize = protocolBuffer.buffer.readFloat()
		sfxcc.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
		sfxcc.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
		sfxcc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
		sfxcc.shell = codec_shell.decode(protocolBuffer) as Tanks3DSResource
		sfxcc.shellFlightSound = codec_shellFlightSound.decode(protocolBuffer) as SoundResource
		sfxcc.shellTexture = codec_shellTexture.decode(protocolBuffer) as TextureResource
		sfxcc.shellTracerTexture = codec_shellTracerTexture.decode(protocolBuffer) as TextureResource
		sfxcc.shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
		return sfxcc
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// Null is refused with an exception, because the layout has no presence marker that could
		// be written in its place.
		if (obj == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		// A non-null object of another class fails this cast before anything is written, so the
		// buffer is left untouched in that case.
		val sfxcc = obj as ThunderShootSFXCC
		codec_barrelFireTexture.encode(protocolBuffer, sfxcc.barrelFireTexture)
		codec_barrelFlameTexture.encode(protocolBuffer, sfxcc.barrelFlameTexture)
		codec_barrelSmokeTexture.encode(protocolBuffer, sfxcc.barrelSmokeTexture)
		codec_explosionMarkTexture.encode(protocolBuffer, sfxcc.explosionMarkTexture)
		// Written between explosionMarkTexture and explosionSound to mirror the read in decode.
		// Moving it would misalign every following value on the reading side.
		protocolBuffer.buffer.writeFloat(sfxcc.explosionSize)
		codec_explosionSound.encode(protocolBuffer, sfxcc.explosionSound)
		codec_explosionTexture.encode(protocolBuffer, sfxcc.explosionTexture)
		codec_lightingSFXEntity.encode(protocolBuffer, sfxcc.lightingSFXEntity)
		codec_shell.encode(protocolBuffer, sfxcc.shell)
		codec_shellFlightSound.encode(protocolBuffer, sfxcc.shellFlightSound)
		codec_shellTexture.encode(protocolBuffer, sfxcc.shellTexture)
		codec_shellTracerTexture.encode(protocolBuffer, sfxcc.shellTracerTexture)
		codec_shotSound.encode(protocolBuffer, sfxcc.shotSound)
	}
}

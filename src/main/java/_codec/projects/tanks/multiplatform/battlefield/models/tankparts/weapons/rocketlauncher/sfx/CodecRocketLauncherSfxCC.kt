/*
 * Converts a RocketLauncherSfxCC to and from a ProtocolBuffer by handing each of its fourteen
 * resource properties to a nested codec fetched from the protocol. Eight properties are
 * SoundResource, four are TextureResource, and one each is MultiframeTextureResource and
 * LightingSFXEntity. init must run first, because every nested codec sits in a lateinit field that
 * throws if read unset. decode and encode then run through the codecs in the same alphabetical
 * order of property names, each codec consuming or producing its own part of the shared buffer
 * before the next one starts.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.RocketLauncherSfxCC

class CodecRocketLauncherSfxCC : ICodec {
    /**
     * Each property gets its own codec field, even where several share a type. The lookup type,
     * the field and the cast in decode must be kept in step.
     */
    private lateinit var codec_aimingCompleteSound : ICodec
    private lateinit var codec_aimingSound : ICodec
    private lateinit var codec_explosionMarkTexture : ICodec
    private lateinit var codec_explosionTexture : ICodec
    private lateinit var codec_leftHitSounds : ICodec
    private lateinit var codec_leftShotSounds : ICodec
    private lateinit var codec_lightingSFXEntity : ICodec
    private lateinit var codec_rightHitSounds : ICodec
    private lateinit var codec_rightShotSounds : ICodec
    private lateinit var codec_rocketFlameTexture : ICodec
    private lateinit var codec_rocketFlightSound : ICodec
    private lateinit var codec_rocketSmokeTexture : ICodec
    private lateinit var codec_rocketTexture : ICodec
    private lateinit var codec_targetLostSound : ICodec

	/**
	 * Each lookup type must match the cast used in decode. For example, explosionTexture is
	 * fetched for MultiframeTextureResource rather than TextureResource, and decode casts it to
	 * MultiframeTextureResource too; if the two disagreed, the cast would throw.
	 */
	override fun init(protocol : IProtocol) {
        this.codec_aimingCompleteSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        this.codec_aimingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        this.codec_explosionMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        this.codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        this.codec_leftHitSounds = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        this.codec_leftShotSounds = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        this.codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
        this.codec_rightHitSounds = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        this.codec_rightShotSounds = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        this.codec_rocketFlameTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        this.codec_rocketFlightSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        this.codec_rocketSmokeTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        this.codec_rocketTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        this.codec_targetLostSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

	/**
	 * A nested codec that returns null or a value of another type makes its cast throw. Decode
	 * then ends with an exception rather than returning a partly filled object.
	 */
	override fun decode(protocolBuffer : ProtocolBuffer) : Any? {
        val cc = RocketLauncherSfxCC()
        cc.aimingCompleteSound = codec_aimingCompleteSound.decode(protocolBuffer) as SoundResource
        cc.aimingSound = codec_aimingSound.decode(protocolBuffer) as SoundResource
        cc.explosionMarkTexture = codec_explosionMarkTexture.decode(protocolBuffer) as TextureResource
        cc.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
        cc.leftHitSounds = codec_leftHitSounds.decode(protocolBuffer) as SoundResource
        cc.leftShotSounds = codec_leftShotSounds.decode(protocolBuffer) as SoundResource
        // The lighting entity is decoded between the left and right sound pairs only because the
        // order is alphabetical, not grouped by resource type.
        cc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
        cc.rightHitSounds = codec_rightHitSounds.decode(protocolBuffer) as SoundResource
        cc.rightShotSounds = codec_rightShotSounds.decode(protocolBuffer) as SoundResource
        cc.rocketFlameTexture = codec_rocketFlameTexture.decode(protocolBuffer) as TextureResource
        cc.rocketFlightSound = codec_rocketFlightSound.decode(protocolBuffer) as SoundResource
        cc.rocketSmokeTexture = codec_rocketSmokeTexture.decode(protocolBuffer) as TextureResource
        cc.rocketTexture = codec_rocketTexture.decode(protocolBuffer) as TextureResource
        // targetLostSound is last in both methods; a property added to RocketLauncherSfxCC needs a
        // field, a lookup in init, and a step at the matching alphabetical position here and in
        // encode.
        cc.targetLostSound = codec_targetLostSound.decode(protocolBuffer) as SoundResource
        return cc
    }

	override fun encode(protocolBuffer : ProtocolBuffer, value : Any?) {
		// Null is rejected before any nested codec runs, so nothing is written for it.
		if(value == null){
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
        // A value of the wrong type throws here, also before any nested codec has written.
        val castedValue = value as RocketLauncherSfxCC
		codec_aimingCompleteSound.encode(protocolBuffer, castedValue.aimingCompleteSound)
		codec_aimingSound.encode(protocolBuffer, castedValue.aimingSound)
		codec_explosionMarkTexture.encode(protocolBuffer, castedValue.explosionMarkTexture)
		codec_explosionTexture.encode(protocolBuffer, castedValue.explosionTexture)
		codec_leftHitSounds.encode(protocolBuffer, castedValue.leftHitSounds)
		codec_leftShotSounds.encode(protocolBuffer, castedValue.leftShotSounds)
		// Each nested codec receives the property as it stands, so how a null resource is treated
		// depends on that codec, not on this class.
		codec_lightingSFXEntity.encode(protocolBuffer, castedValue.lightingSFXEntity)
		codec_rightHitSounds.encode(protocolBuffer, castedValue.rightHitSounds)
		codec_rightShotSounds.encode(protocolBuffer, castedValue.rightShotSounds)
		codec_rocketFlameTexture.encode(protocolBuffer, castedValue.rocketFlameTexture)
		codec_rocketFlightSound.encode(protocolBuffer, castedValue.rocketFlightSound)
		codec_rocketSmokeTexture.encode(protocolBuffer, castedValue.rocketSmokeTexture)
		codec_rocketTexture.encode(protocolBuffer, castedValue.rocketTexture)
		// Encode ends with the same property that decode reads last, which keeps the two byte
		// streams the same length and aligned.
		codec_targetLostSound.encode(protocolBuffer, castedValue.targetLostSound)
    }
}

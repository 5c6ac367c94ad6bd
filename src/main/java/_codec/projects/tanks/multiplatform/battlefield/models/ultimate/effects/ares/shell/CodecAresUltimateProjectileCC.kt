/*
 * Turns an AresUltimateProjectileCC into bytes on a ProtocolBuffer and back. It uses one nested
 * codec for each object field and writes the two float fields directly. init must run first: it
 * fetches every nested codec from the IProtocol and stores it in a lateinit field, so calling
 * decode or encode before init throws. decode builds a fresh AresUltimateProjectileCC and fills it
 * by reading the fields in a fixed alphabetical order, and encode writes the same fields in the
 * same order. No field names or lengths go into the stream, so the two sequences must stay
 * identical; changing the order in only one of them misreads every later field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashParams
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell.AresUltimateProjectileCC

/**
 * The only state kept between calls is the set of codecs cached by init; each decode call creates
 * its own result object.
 */
class CodecAresUltimateProjectileCC : ICodec {

    /**
     * Each codec_ field holds the nested codec for the AresUltimateProjectileCC property of the
     * same name; fields that share a resource type are still looked up separately.
     */
    private lateinit var codec_damageSound: ICodec

    private lateinit var codec_endPosition: ICodec

    private lateinit var codec_explosionSound: ICodec

    private lateinit var codec_flightSound: ICodec

    private lateinit var codec_healSound: ICodec

    private lateinit var codec_lightningTexture: ICodec

    private lateinit var codec_noiseTexture: ICodec

    private lateinit var codec_particleEffects: ICodec

    private lateinit var codec_position: ICodec

    private lateinit var codec_simplifiedDamageHitTexture: ICodec

    private lateinit var codec_simplifiedExplosionTexture: ICodec

    private lateinit var codec_simplifiedHealHitTexture: ICodec

    private lateinit var codec_simplifiedLightingSFXEntity: ICodec

    private lateinit var codec_simplifiedProjectileResource: ICodec

    private lateinit var codec_simplifiedShockWaveTexture: ICodec

    private lateinit var codec_splashParams: ICodec

    /**
     * Looks up each nested codec by class and a boolean flag. Codecs requested with true are cast
     * to nullable types in decode, and those requested with false are cast to non-null types, so
     * each flag here must agree with its cast and property type.
     */
    override fun init(protocol: IProtocol) {
        codec_damageSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_endPosition = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
        codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_flightSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_healSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_lightningTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_noiseTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_particleEffects = protocol.getCodec(TypeCodecInfo(ParticleEffectsEntity::class, true))
        codec_position = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
        codec_simplifiedDamageHitTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_simplifiedExplosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
        codec_simplifiedHealHitTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_simplifiedLightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, true))
        codec_simplifiedProjectileResource = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
        codec_simplifiedShockWaveTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
        codec_splashParams = protocol.getCodec(TypeCodecInfo(SplashParams::class, false))
    }

    /**
     * A non-null cast such as damageSound or splashParams throws if its nested codec returns null,
     * while the nullable casts simply store null in the property.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = AresUltimateProjectileCC()
        cc.damageSound = codec_damageSound.decode(protocolBuffer) as SoundResource
        cc.endPosition = (codec_endPosition.decode(protocolBuffer) as Vector3?)
        cc.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
        cc.flightSound = codec_flightSound.decode(protocolBuffer) as SoundResource
        cc.healSound = codec_healSound.decode(protocolBuffer) as SoundResource
        // hitZoneRadius has no nested codec: it is read straight from the underlying buffer as a
        // float, between healSound and lightningTexture, matching the writeFloat in encode.
        cc.hitZoneRadius = protocolBuffer.buffer.readFloat()
        cc.lightningTexture = (codec_lightningTexture.decode(protocolBuffer) as TextureResource?)
        cc.noiseTexture = (codec_noiseTexture.decode(protocolBuffer) as TextureResource?)
        cc.particleEffects = (codec_particleEffects.decode(protocolBuffer) as ParticleEffectsEntity?)
        cc.position = (codec_position.decode(protocolBuffer) as Vector3?)
        cc.simplifiedDamageHitTexture = (codec_simplifiedDamageHitTexture.decode(protocolBuffer) as TextureResource?)
        cc.simplifiedExplosionTexture = (codec_simplifiedExplosionTexture.decode(protocolBuffer) as MultiframeTextureResource?)
        cc.simplifiedHealHitTexture = (codec_simplifiedHealHitTexture.decode(protocolBuffer) as TextureResource?)
        cc.simplifiedLightingSFXEntity = (codec_simplifiedLightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity?)
        cc.simplifiedProjectileResource = (codec_simplifiedProjectileResource.decode(protocolBuffer) as MultiframeTextureResource?)
        cc.simplifiedShockWaveTexture = (codec_simplifiedShockWaveTexture.decode(protocolBuffer) as MultiframeTextureResource?)
        // speed is the second raw float, sitting between simplifiedShockWaveTexture and
        // splashParams in the stream.
        cc.speed = protocolBuffer.buffer.readFloat()
        cc.splashParams = codec_splashParams.decode(protocolBuffer) as SplashParams
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null top-level object is rejected with an exception, and the message points to the
        // @ProtocolOptional annotation as the way to allow null.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // An object of any other type fails here with a ClassCastException before anything is
        // written to the buffer.
        val cc = obj as AresUltimateProjectileCC
        codec_damageSound.encode(protocolBuffer, cc.damageSound)
        codec_endPosition.encode(protocolBuffer, cc.endPosition)
        codec_explosionSound.encode(protocolBuffer, cc.explosionSound)
        codec_flightSound.encode(protocolBuffer, cc.flightSound)
        codec_healSound.encode(protocolBuffer, cc.healSound)
        // Written as a raw float in the same slot from which decode reads hitZoneRadius.
        protocolBuffer.buffer.writeFloat(cc.hitZoneRadius)
        codec_lightningTexture.encode(protocolBuffer, cc.lightningTexture)
        codec_noiseTexture.encode(protocolBuffer, cc.noiseTexture)
        codec_particleEffects.encode(protocolBuffer, cc.particleEffects)
        codec_position.encode(protocolBuffer, cc.position)
        codec_simplifiedDamageHitTexture.encode(protocolBuffer, cc.simplifiedDamageHitTexture)
        codec_simplifiedExplosionTexture.encode(protocolBuffer, cc.simplifiedExplosionTexture)
        codec_simplifiedHealHitTexture.encode(protocolBuffer, cc.simplifiedHealHitTexture)
        codec_simplifiedLightingSFXEntity.encode(protocolBuffer, cc.simplifiedLightingSFXEntity)
        codec_simplifiedProjectileResource.encode(protocolBuffer, cc.simplifiedProjectileResource)
        codec_simplifiedShockWaveTexture.encode(protocolBuffer, cc.simplifiedShockWaveTexture)
        // speed must stay after simplifiedShockWaveTexture and before splashParams, as in decode.
        protocolBuffer.buffer.writeFloat(cc.speed)
        // splashParams is last on both sides, so a new field added after it must also be read last
        // in decode.
        codec_splashParams.encode(protocolBuffer, cc.splashParams)
    }
}

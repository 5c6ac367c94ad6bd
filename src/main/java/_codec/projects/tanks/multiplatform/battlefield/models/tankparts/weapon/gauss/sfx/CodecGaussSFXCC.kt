/*
 * Converts a GaussSFXCC, which bundles sound, texture, 3D model and lighting data, to and from a
 * ProtocolBuffer by handing each of its 26 properties to a codec looked up from the protocol. init
 * has to run first, because it fills the lateinit codec fields that decode and encode use. decode
 * and encode then walk the properties in the same fixed order, which is sorted by property name.
 * The bytes for this object are just the sub-codecs' outputs placed end to end, with no tags or
 * lengths between them. Field boundaries therefore depend only on that shared order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx.GaussSFXCC

/**
 * The only state is the sub-codec references set in init, so after init one instance can handle
 * any number of buffers.
 */
class CodecGaussSFXCC : ICodec {

    /**
     * Each field stays unset until init assigns it, so calling decode or encode before init throws
     * Kotlin's UninitializedPropertyAccessException on the first field read.
     */
    private lateinit var codec_antennaDownSound: ICodec
    private lateinit var codec_antennaUpSound: ICodec
    private lateinit var codec_electroTexture: ICodec
    private lateinit var codec_explosionElectroTexture: ICodec
    private lateinit var codec_explosionTexture: ICodec
    private lateinit var codec_fireTexture: ICodec
    private lateinit var codec_flameTexture: ICodec
    private lateinit var codec_hitMarkerTexture: ICodec
    private lateinit var codec_lightingSFXEntity: ICodec
    private lateinit var codec_lightningTexture: ICodec
    private lateinit var codec_powerShotFarSound1: ICodec
    private lateinit var codec_powerShotFarSound2: ICodec
    private lateinit var codec_powerShotFarSound3: ICodec
    private lateinit var codec_primaryHitSound: ICodec
    private lateinit var codec_primaryShellFlightSound: ICodec
    private lateinit var codec_primaryShotSound: ICodec
    private lateinit var codec_secondaryHitSound: ICodec
    private lateinit var codec_secondaryShotSound: ICodec
    private lateinit var codec_shell: ICodec
    private lateinit var codec_shellTexture: ICodec
    private lateinit var codec_smokeTexture: ICodec
    private lateinit var codec_startAimingSound: ICodec
    private lateinit var codec_targetLockSound: ICodec
    private lateinit var codec_targetLostSound: ICodec
    private lateinit var codec_tracerTexture: ICodec
    private lateinit var codec_trailTexture: ICodec

    /**
     * Asks the protocol for one codec per property, keyed by the property's declared class. Every
     * lookup passes the same false flag, so the properties differ only in the class they request.
     */
    override fun init(protocol: IProtocol) {
        codec_antennaDownSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_antennaUpSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_electroTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        // Both explosion textures ask for MultiframeTextureResource while every other texture uses
        // TextureResource. The casts in decode must use the same class as the lookup here, or
        // decoding fails.
        codec_explosionElectroTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_fireTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_flameTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_hitMarkerTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        // lightingSFXEntity is the one property whose type comes from the battlefield model
        // package rather than alternativa.resources.types.
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
        codec_lightningTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_powerShotFarSound1 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_powerShotFarSound2 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_powerShotFarSound3 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_primaryHitSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_primaryShellFlightSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_primaryShotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_secondaryHitSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_secondaryShotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        // The shell model uses Tanks3DSResource, the only property of that type.
        codec_shell = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
        codec_shellTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_smokeTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_startAimingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_targetLockSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_targetLostSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_tracerTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_trailTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    /**
     * Builds an empty GaussSFXCC and sets its properties by reading from the buffer in the order
     * below. Each read starts where the previous sub-codec stopped. For example, the data begins
     * with two sounds and then electroTexture. If two lines were swapped here but not in encode,
     * those two fields and every field after them would be read from the wrong bytes. A sub-codec
     * that returns an object of another class makes the cast throw ClassCastException.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val model = GaussSFXCC()
        model.antennaDownSound = codec_antennaDownSound.decode(protocolBuffer) as SoundResource
        model.antennaUpSound = codec_antennaUpSound.decode(protocolBuffer) as SoundResource
        model.electroTexture = codec_electroTexture.decode(protocolBuffer) as TextureResource
        model.explosionElectroTexture = codec_explosionElectroTexture.decode(protocolBuffer) as MultiframeTextureResource
        model.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
        model.fireTexture = codec_fireTexture.decode(protocolBuffer) as TextureResource
        model.flameTexture = codec_flameTexture.decode(protocolBuffer) as TextureResource
        model.hitMarkerTexture = codec_hitMarkerTexture.decode(protocolBuffer) as TextureResource
        model.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
        model.lightningTexture = codec_lightningTexture.decode(protocolBuffer) as TextureResource
        model.powerShotFarSound1 = codec_powerShotFarSound1.decode(protocolBuffer) as SoundResource
        model.powerShotFarSound2 = codec_powerShotFarSound2.decode(protocolBuffer) as SoundResource
        model.powerShotFarSound3 = codec_powerShotFarSound3.decode(protocolBuffer) as SoundResource
        model.primaryHitSound = codec_primaryHitSound.decode(protocolBuffer) as SoundResource
        model.primaryShellFlightSound = codec_primaryShellFlightSound.decode(protocolBuffer) as SoundResource
        model.primaryShotSound = codec_primaryShotSound.decode(protocolBuffer) as SoundResource
        model.secondaryHitSound = codec_secondaryHitSound.decode(protocolBuffer) as SoundResource
        model.secondaryShotSound = codec_secondaryShotSound.decode(protocolBuffer) as SoundResource
        // shell sits between secondaryShotSound and shellTexture, and encode writes it in the same
        // place.
        model.shell = codec_shell.decode(protocolBuffer) as Tanks3DSResource
        model.shellTexture = codec_shellTexture.decode(protocolBuffer) as TextureResource
        model.smokeTexture = codec_smokeTexture.decode(protocolBuffer) as TextureResource
        model.startAimingSound = codec_startAimingSound.decode(protocolBuffer) as SoundResource
        model.targetLockSound = codec_targetLockSound.decode(protocolBuffer) as SoundResource
        model.targetLostSound = codec_targetLostSound.decode(protocolBuffer) as SoundResource
        model.tracerTexture = codec_tracerTexture.decode(protocolBuffer) as TextureResource
        model.trailTexture = codec_trailTexture.decode(protocolBuffer) as TextureResource
        // The result is typed as Any, so callers must cast it back to GaussSFXCC.
        return model
    }

    /**
     * Writes each property of obj through its sub-codec, in the same order decode reads them.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected before anything is written, so the buffer is left untouched.
        // The message points to marking the field optional instead.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // An object that is not a GaussSFXCC fails here with ClassCastException, also before any
        // bytes are written.
        val model = obj as GaussSFXCC
        // The first value written must be antennaDownSound, because decode reads that property
        // first.
        codec_antennaDownSound.encode(protocolBuffer, model.antennaDownSound)
        codec_antennaUpSound.encode(protocolBuffer, model.antennaUpSound)
        codec_electroTexture.encode(protocolBuffer, model.electroTexture)
        codec_explosionElectroTexture.encode(protocolBuffer, model.explosionElectroTexture)
        codec_explosionTexture.encode(protocolBuffer, model.explosionTexture)
        codec_fireTexture.encode(protocolBuffer, model.fireTexture)
        codec_flameTexture.encode(protocolBuffer, model.flameTexture)
        codec_hitMarkerTexture.encode(protocolBuffer, model.hitMarkerTexture)
        codec_lightingSFXEntity.encode(protocolBuffer, model.lightingSFXEntity)
        codec_lightningTexture.encode(protocolBuffer, model.lightningTexture)
        codec_powerShotFarSound1.encode(protocolBuffer, model.powerShotFarSound1)
        codec_powerShotFarSound2.encode(protocolBuffer, model.powerShotFarSound2)
        codec_powerShotFarSound3.encode(protocolBuffer, model.powerShotFarSound3)
        codec_primaryHitSound.encode(protocolBuffer, model.primaryHitSound)
        codec_primaryShellFlightSound.encode(protocolBuffer, model.primaryShellFlightSound)
        codec_primaryShotSound.encode(protocolBuffer, model.primaryShotSound)
        codec_secondaryHitSound.encode(protocolBuffer, model.secondaryHitSound)
        codec_secondaryShotSound.encode(protocolBuffer, model.secondaryShotSound)
        // Written after secondaryShotSound and before shellTexture, matching the read order in
        // decode.
        codec_shell.encode(protocolBuffer, model.shell)
        codec_shellTexture.encode(protocolBuffer, model.shellTexture)
        codec_smokeTexture.encode(protocolBuffer, model.smokeTexture)
        codec_startAimingSound.encode(protocolBuffer, model.startAimingSound)
        codec_targetLockSound.encode(protocolBuffer, model.targetLockSound)
        codec_targetLostSound.encode(protocolBuffer, model.targetLostSound)
        codec_tracerTexture.encode(protocolBuffer, model.tracerTexture)
        // trailTexture is the last value written and nothing follows it. This object's data ends
        // wherever the trail codec stops, and the next data in the buffer starts right after.
        codec_trailTexture.encode(protocolBuffer, model.trailTexture)
    }
}

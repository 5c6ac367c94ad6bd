/*
 * Converts a MachineGunSFXCC between its object form and a ProtocolBuffer by handing each of its
 * 39 properties to its own codec, which the protocol supplies. init must run first, because every
 * codec field is lateinit and any access before it is set throws
 * UninitializedPropertyAccessException. decode and encode then visit the properties in the same
 * fixed alphabetical order, since the format is positional and carries no field names. Nested
 * structures such as the lighting and particle entities are read and written by their own codecs,
 * reached through the same dispatch.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx.MachineGunSFXCC

/**
 * Once init has run, the only state is the set of resolved codec references, so one instance can
 * serve any number of decode and encode calls on the protocol it was built with.
 */
public class CodecMachineGunSFXCC : ICodec {
  /**
   * Each codec_ field holds the codec for the MachineGunSFXCC property with the same suffix, and
   * stays unset until init assigns it.
   */
  private lateinit var codec_chainStartSound: ICodec

  private lateinit var codec_crumbsTexture: ICodec

  private lateinit var codec_dustTexture: ICodec

  private lateinit var codec_fireAcrossTexture: ICodec

  private lateinit var codec_fireAlongTexture: ICodec

  private lateinit var codec_lightingSFXEntity: ICodec

  private lateinit var codec_longFailSound: ICodec

  private lateinit var codec_particleSFXEntity: ICodec

  private lateinit var codec_ricochetSound1: ICodec

  private lateinit var codec_ricochetSound2: ICodec

  private lateinit var codec_ricochetSound3: ICodec

  private lateinit var codec_ricochetSound4: ICodec

  private lateinit var codec_ricochetSound5: ICodec

  private lateinit var codec_ricochetTexture: ICodec

  private lateinit var codec_shellFlightSound1: ICodec

  private lateinit var codec_shellFlightSound2: ICodec

  private lateinit var codec_shellFlightSound3: ICodec

  private lateinit var codec_shellFlightSound4: ICodec

  private lateinit var codec_shellFlightSound5: ICodec

  private lateinit var codec_shootEndSound: ICodec

  private lateinit var codec_shootSound1: ICodec

  private lateinit var codec_shootSound2: ICodec

  private lateinit var codec_shootSound3: ICodec

  private lateinit var codec_shootSound4: ICodec

  private lateinit var codec_shootSound5: ICodec

  private lateinit var codec_smokeTexture: ICodec

  private lateinit var codec_sparklesTexture: ICodec

  private lateinit var codec_staticHitSound1: ICodec

  private lateinit var codec_staticHitSound2: ICodec

  private lateinit var codec_staticHitSound3: ICodec

  private lateinit var codec_staticHitSound4: ICodec

  private lateinit var codec_staticHitSound5: ICodec

  private lateinit var codec_tankHitSound1: ICodec

  private lateinit var codec_tankHitSound2: ICodec

  private lateinit var codec_tankHitSound3: ICodec

  private lateinit var codec_tankHitSound4: ICodec

  private lateinit var codec_tankHitSound5: ICodec

  private lateinit var codec_tankSparklesTexture: ICodec

  private lateinit var codec_tracerTexture: ICodec

  /**
   * Fills every codec field by asking the protocol for a codec that matches a TypeCodecInfo. The
   * TypeCodecInfo pairs a resource or entity class with a flag, and that flag is true for exactly
   * the seven properties that decode casts to a nullable type. The order of assignments here has
   * no effect on the wire layout, which comes only from the call order in decode and encode.
   */
  public override fun init(protocol: IProtocol): Unit {
    // Non-nullable sound, since the flag is false; decode casts it to SoundResource without a
    // question mark.
    codec_chainStartSound =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    // Flag true: crumbsTexture is one of the seven nullable properties, matching the
    // TextureResource? cast in decode.
    codec_crumbsTexture =
        protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
    // Same multiframe texture class as fireAcrossTexture below, but with the flag set, so this
    // codec is asked for separately from the non-nullable one.
    codec_dustTexture =
        protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
    codec_fireAcrossTexture =
        protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
    codec_fireAlongTexture =
        protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
    // Codec for a nested entity rather than a resource, so decoding it consumes however many
    // buffer fields LightingSFXEntity itself contains.
    codec_lightingSFXEntity =
        protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
    codec_longFailSound =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    // Nullable nested entity: the flag is true and decode casts to ParticleEffectsEntity?.
    codec_particleSFXEntity =
        protocol.getCodec(TypeCodecInfo(ParticleEffectsEntity::class, true))
    // Five numbered variants are resolved the same way for ricochet, shell flight, shoot, static
    // hit and tank hit sounds, each with its own field and its own codec lookup.
    codec_ricochetSound1 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_ricochetSound2 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_ricochetSound3 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_ricochetSound4 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_ricochetSound5 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_ricochetTexture =
        protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
    codec_shellFlightSound1 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_shellFlightSound2 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_shellFlightSound3 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_shellFlightSound4 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_shellFlightSound5 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_shootEndSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_shootSound1 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_shootSound2 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_shootSound3 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_shootSound4 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_shootSound5 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_smokeTexture =
        protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
    codec_sparklesTexture =
        protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
    codec_staticHitSound1 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_staticHitSound2 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_staticHitSound3 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_staticHitSound4 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_staticHitSound5 =
        protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_tankHitSound1 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_tankHitSound2 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_tankHitSound3 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_tankHitSound4 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_tankHitSound5 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_tankSparklesTexture =
        protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
    // tracerTexture closes the list as a nullable single-frame TextureResource, like
    // crumbsTexture.
    codec_tracerTexture =
        protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
  }

  /**
   * Builds a fresh MachineGunSFXCC and fills it by reading one value per property from the buffer,
   * in the same order that encode writes them. Each codec advances the buffer past what it read,
   * so reordering, adding or removing a line shifts every later field onto the wrong bytes. The
   * return type is Any because the ICodec interface requires it.
   */
  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    // A new instance is made on every call, so a returned object is never reused between decodes.
    var `object`: MachineGunSFXCC = MachineGunSFXCC()
    // A non-null cast: if the codec returns null or another type, the cast throws and the partly
    // filled object is dropped.
    `object`.chainStartSound = codec_chainStartSound.decode(protocolBuffer) as SoundResource
    // A nullable cast, so a missing value is stored as null instead of failing.
    `object`.crumbsTexture = codec_crumbsTexture.decode(protocolBuffer) as TextureResource?
    `object`.dustTexture =
        codec_dustTexture.decode(protocolBuffer) as MultiframeTextureResource?
    `object`.fireAcrossTexture =
        codec_fireAcrossTexture.decode(protocolBuffer) as MultiframeTextureResource
    `object`.fireAlongTexture =
        codec_fireAlongTexture.decode(protocolBuffer) as MultiframeTextureResource
    // The nested entity codec reads all of its own fields here before the next sound is read.
    `object`.lightingSFXEntity =
        codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
    `object`.longFailSound = codec_longFailSound.decode(protocolBuffer) as SoundResource
    `object`.particleSFXEntity =
        codec_particleSFXEntity.decode(protocolBuffer) as ParticleEffectsEntity?
    `object`.ricochetSound1 = codec_ricochetSound1.decode(protocolBuffer) as SoundResource
    `object`.ricochetSound2 = codec_ricochetSound2.decode(protocolBuffer) as SoundResource
    `object`.ricochetSound3 = codec_ricochetSound3.decode(protocolBuffer) as SoundResource
    `object`.ricochetSound4 = codec_ricochetSound4.decode(protocolBuffer) as SoundResource
    `object`.ricochetSound5 = codec_ricochetSound5.decode(protocolBuffer) as SoundResource
    // The texture after the five ricochet sounds is nullable, unlike the sounds around it.
    `object`.ricochetTexture =
        codec_ricochetTexture.decode(protocolBuffer) as MultiframeTextureResource?
    `object`.shellFlightSound1 =
        codec_shellFlightSound1.decode(protocolBuffer) as SoundResource
    `object`.shellFlightSound2 =
        codec_shellFlightSound2.decode(protocolBuffer) as SoundResource
    `object`.shellFlightSound3 =
        codec_shellFlightSound3.decode(protocolBuffer) as SoundResource
    `object`.shellFlightSound4 =
        codec_shellFlightSound4.decode(protocolBuffer) as SoundResource
    `object`.shellFlightSound5 =
        codec_shellFlightSound5.decode(protocolBuffer) as SoundResource
    `object`.shootEndSound = codec_shootEndSound.decode(protocolBuffer) as SoundResource
    `object`.shootSound1 = codec_shootSound1.decode(protocolBuffer) as SoundResource
    `object`.shootSound2 = codec_shootSound2.decode(protocolBuffer) as SoundResource
    `object`.shootSound3 = codec_shootSound3.decode(protocolBuffer) as SoundResource
    `object`.shootSound4 = codec_shootSound4.decode(protocolBuffer) as SoundResource
    `object`.shootSound5 = codec_shootSound5.decode(protocolBuffer) as SoundResource
    // smokeTexture is cast as non-null, while sparklesTexture, read right after it, accepts null.
    `object`.smokeTexture =
        codec_smokeTexture.decode(protocolBuffer) as MultiframeTextureResource
    `object`.sparklesTexture =
        codec_sparklesTexture.decode(protocolBuffer) as MultiframeTextureResource?
    `object`.staticHitSound1 = codec_staticHitSound1.decode(protocolBuffer) as SoundResource
    `object`.staticHitSound2 = codec_staticHitSound2.decode(protocolBuffer) as SoundResource
    `object`.staticHitSound3 = codec_staticHitSound3.decode(protocolBuffer) as SoundResource
    `object`.staticHitSound4 = codec_staticHitSound4.decode(protocolBuffer) as SoundResource
    `object`.staticHitSound5 = codec_staticHitSound5.decode(protocolBuffer) as SoundResource
    `object`.tankHitSound1 = codec_tankHitSound1.decode(protocolBuffer) as SoundResource
    `object`.tankHitSound2 = codec_tankHitSound2.decode(protocolBuffer) as SoundResource
    `object`.tankHitSound3 = codec_tankHitSound3.decode(protocolBuffer) as SoundResource
    `object`.tankHitSound4 = codec_tankHitSound4.decode(protocolBuffer) as SoundResource
    `object`.tankHitSound5 = codec_tankHitSound5.decode(protocolBuffer) as SoundResource
    // The last two reads, tankSparklesTexture and tracerTexture, are both nullable.
    `object`.tankSparklesTexture =
        codec_tankSparklesTexture.decode(protocolBuffer) as MultiframeTextureResource?
    `object`.tracerTexture = codec_tracerTexture.decode(protocolBuffer) as TextureResource?
    return `object`
  }

  /**
   * Writes the properties of a MachineGunSFXCC to the buffer, one codec per property, in the exact
   * order that decode reads them. The optionalMap argument is the object itself, typed Any? by the
   * interface.
   */
  public override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?): Unit {
    // A null top-level object is rejected before anything is written, so the buffer is left
    // untouched. Null values inside the object are passed to their own codecs, which were resolved
    // with the nullable flag where it applies.
    if (optionalMap == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    // An argument of any other type causes a ClassCastException here, again before any bytes are
    // written.
    var `object`: MachineGunSFXCC = optionalMap as MachineGunSFXCC
    // This call order must stay in step with the reads in decode. For example, swapping the
    // chainStartSound and crumbsTexture lines would make decode read the sound bytes as the
    // texture.
    codec_chainStartSound.encode(protocolBuffer, `object`.chainStartSound)
    codec_crumbsTexture.encode(protocolBuffer, `object`.crumbsTexture)
    codec_dustTexture.encode(protocolBuffer, `object`.dustTexture)
    codec_fireAcrossTexture.encode(protocolBuffer, `object`.fireAcrossTexture)
    codec_fireAlongTexture.encode(protocolBuffer, `object`.fireAlongTexture)
    // Delegates to the nested entity codec, which writes all of the entity's own fields at this
    // position.
    codec_lightingSFXEntity.encode(protocolBuffer, `object`.lightingSFXEntity)
    codec_longFailSound.encode(protocolBuffer, `object`.longFailSound)
    codec_particleSFXEntity.encode(protocolBuffer, `object`.particleSFXEntity)
    codec_ricochetSound1.encode(protocolBuffer, `object`.ricochetSound1)
    codec_ricochetSound2.encode(protocolBuffer, `object`.ricochetSound2)
    codec_ricochetSound3.encode(protocolBuffer, `object`.ricochetSound3)
    codec_ricochetSound4.encode(protocolBuffer, `object`.ricochetSound4)
    codec_ricochetSound5.encode(protocolBuffer, `object`.ricochetSound5)
    codec_ricochetTexture.encode(protocolBuffer, `object`.ricochetTexture)
    codec_shellFlightSound1.encode(protocolBuffer, `object`.shellFlightSound1)
    codec_shellFlightSound2.encode(protocolBuffer, `object`.shellFlightSound2)
    codec_shellFlightSound3.encode(protocolBuffer, `object`.shellFlightSound3)
    codec_shellFlightSound4.encode(protocolBuffer, `object`.shellFlightSound4)
    codec_shellFlightSound5.encode(protocolBuffer, `object`.shellFlightSound5)
    codec_shootEndSound.encode(protocolBuffer, `object`.shootEndSound)
    codec_shootSound1.encode(protocolBuffer, `object`.shootSound1)
    codec_shootSound2.encode(protocolBuffer, `object`.shootSound2)
    codec_shootSound3.encode(protocolBuffer, `object`.shootSound3)
    codec_shootSound4.encode(protocolBuffer, `object`.shootSound4)
    codec_shootSound5.encode(protocolBuffer, `object`.shootSound5)
    codec_smokeTexture.encode(protocolBuffer, `object`.smokeTexture)
    codec_sparklesTexture.encode(protocolBuffer, `object`.sparklesTexture)
    codec_staticHitSound1.encode(protocolBuffer, `object`.staticHitSound1)
    codec_staticHitSound2.encode(protocolBuffer, `object`.staticHitSound2)
    codec_staticHitSound3.encode(protocolBuffer, `object`.staticHitSound3)
    codec_staticHitSound4.encode(protocolBuffer, `object`.staticHitSound4)
    codec_staticHitSound5.encode(protocolBuffer, `object`.staticHitSound5)
    codec_tankHitSound1.encode(protocolBuffer, `object`.tankHitSound1)
    codec_tankHitSound2.encode(protocolBuffer, `object`.tankHitSound2)
    codec_tankHitSound3.encode(protocolBuffer, `object`.tankHitSound3)
    codec_tankHitSound4.encode(protocolBuffer, `object`.tankHitSound4)
    codec_tankHitSound5.encode(protocolBuffer, `object`.tankHitSound5)
    codec_tankSparklesTexture.encode(protocolBuffer, `object`.tankSparklesTexture)
    // Last write. Its position matches the last read in decode, so the buffer ends where decode
    // expects it to.
    codec_tracerTexture.encode(protocolBuffer, `object`.tracerTexture)
  }
}

/*
 * Converts the shotgun's visual and sound effect settings to and from the protocol buffer by
 * handing each field to a codec for its type. init must run first: it asks the protocol for one
 * codec per field and keeps them in lateinit fields. decode and encode then use those codecs in
 * one fixed field order. The explosion marks go through a list codec that wraps a texture codec.
 * Every other field is a single resource or a lighting entity.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC

class CodecShotgunSFXCC : ICodec {
    /**
     * Each codec field is assigned only in init. Calling decode or encode before init makes Kotlin
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var codec_explosionMarkTextures: ICodec
    private lateinit var codec_lightingSFXEntity: ICodec
    private lateinit var codec_magazineReloadSound: ICodec
    private lateinit var codec_pelletTrailTexture: ICodec
    private lateinit var codec_reloadSound: ICodec
    private lateinit var codec_shotAcrossTexture: ICodec
    private lateinit var codec_shotAlongTexture: ICodec
    private lateinit var codec_shotSound: ICodec
    private lateinit var codec_smokeTexture: ICodec
    private lateinit var codec_sparkleTexture: ICodec

    override fun init(protocol: IProtocol) {
        // Several fields share a resource type: three sound, three multiframe texture and two
        // plain texture fields. Each still gets its own lookup and its own field.
        codec_explosionMarkTextures = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TextureResource::class, false), false))
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
        codec_magazineReloadSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_pelletTrailTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_reloadSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_shotAcrossTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_shotAlongTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_smokeTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_sparkleTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val sfxcc = ShotgunSFXCC()
        // Fields are read in alphabetical order, the same order encode writes them. Each sub-codec
        // reads from the current buffer position, so any mismatch shifts every later field. A
        // wrong type or a null result fails these non-null casts. The List cast does not check the
        // element type.
        sfxcc.explosionMarkTextures = codec_explosionMarkTextures.decode(protocolBuffer) as List<TextureResource>
        sfxcc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
        sfxcc.magazineReloadSound = codec_magazineReloadSound.decode(protocolBuffer) as SoundResource
        sfxcc.pelletTrailTexture = codec_pelletTrailTexture.decode(protocolBuffer) as TextureResource
        sfxcc.reloadSound = codec_reloadSound.decode(protocolBuffer) as SoundResource
        sfxcc.shotAcrossTexture = codec_shotAcrossTexture.decode(protocolBuffer) as MultiframeTextureResource
        sfxcc.shotAlongTexture = codec_shotAlongTexture.decode(protocolBuffer) as MultiframeTextureResource
        sfxcc.shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
        sfxcc.smokeTexture = codec_smokeTexture.decode(protocolBuffer) as MultiframeTextureResource
        sfxcc.sparkleTexture = codec_sparkleTexture.decode(protocolBuffer) as TextureResource
        return sfxcc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null top-level object throws before anything is written, so the buffer is left
        // unchanged.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val sfxcc = obj as ShotgunSFXCC
        // The write order mirrors decode. A new field must go in the same position in init, decode
        // and encode.
        codec_explosionMarkTextures.encode(protocolBuffer, sfxcc.explosionMarkTextures)
        codec_lightingSFXEntity.encode(protocolBuffer, sfxcc.lightingSFXEntity)
        codec_magazineReloadSound.encode(protocolBuffer, sfxcc.magazineReloadSound)
        codec_pelletTrailTexture.encode(protocolBuffer, sfxcc.pelletTrailTexture)
        codec_reloadSound.encode(protocolBuffer, sfxcc.reloadSound)
        codec_shotAcrossTexture.encode(protocolBuffer, sfxcc.shotAcrossTexture)
        codec_shotAlongTexture.encode(protocolBuffer, sfxcc.shotAlongTexture)
        codec_shotSound.encode(protocolBuffer, sfxcc.shotSound)
        codec_smokeTexture.encode(protocolBuffer, sfxcc.smokeTexture)
        codec_sparkleTexture.encode(protocolBuffer, sfxcc.sparkleTexture)
    }
}

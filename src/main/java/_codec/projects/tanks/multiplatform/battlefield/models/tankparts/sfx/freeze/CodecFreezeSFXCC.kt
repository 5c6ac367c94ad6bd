/*
 * Serializes and deserializes a FreezeSFXCC over a ProtocolBuffer: the freeze effect's texture,
 * sound and lighting resources plus one particle speed. init must run first, because it looks up
 * one nested codec per resource field from the protocol. decode and encode then hand each field to
 * its codec in one fixed sequence, with the speed written as a raw float in the middle.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze.FreezeSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class CodecFreezeSFXCC : ICodec {
    private lateinit var codec_buffedShardsTextureResource: ICodec
    private lateinit var codec_lightingSFXEntity: ICodec
    private lateinit var codec_particleTextureResource: ICodec
    private lateinit var codec_planeTextureResource: ICodec
    private lateinit var codec_shotSoundResource: ICodec

    /**
     * Each lateinit codec stays unset until this runs, so calling decode or encode earlier throws
     * UninitializedPropertyAccessException; particle and plane both request the non-optional
     * MultiframeTextureResource codec.
     */
    override fun init(protocol: IProtocol) {
        codec_buffedShardsTextureResource = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
        codec_particleTextureResource = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_planeTextureResource = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_shotSoundResource = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = FreezeSFXCC()
        res.buffedShardsTextureResource = codec_buffedShardsTextureResource.decode(protocolBuffer) as TextureResource
        res.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
        // The float is read straight from the underlying buffer at this position, so moving it or
        // any codec call would put decode out of step with encode, which writes the same six
        // values in this same order.
        res.particleSpeed = protocolBuffer.buffer.readFloat()
        res.particleTextureResource = codec_particleTextureResource.decode(protocolBuffer) as MultiframeTextureResource
        res.planeTextureResource = codec_planeTextureResource.decode(protocolBuffer) as MultiframeTextureResource
        res.shotSoundResource = codec_shotSoundResource.decode(protocolBuffer) as SoundResource
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is refused outright, since this codec writes no presence marker that decode could
        // check.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val entity = obj as FreezeSFXCC
        codec_buffedShardsTextureResource.encode(protocolBuffer, entity.buffedShardsTextureResource)
        codec_lightingSFXEntity.encode(protocolBuffer, entity.lightingSFXEntity)
        protocolBuffer.buffer.writeFloat(entity.particleSpeed)
        codec_particleTextureResource.encode(protocolBuffer, entity.particleTextureResource)
        codec_planeTextureResource.encode(protocolBuffer, entity.planeTextureResource)
        codec_shotSoundResource.encode(protocolBuffer, entity.shotSoundResource)
    }
}

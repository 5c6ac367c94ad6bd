/*
 * Serializes and deserializes an IsisSFXCC over a ProtocolBuffer: the Isis effect's damaging and
 * healing visuals and sounds, an idle sound and a lighting entity. init fetches eight non-optional
 * nested codecs from the protocol, one per field. decode and encode both walk the fields in the
 * same sequence and hand each to its codec, adding no framing of their own. The two sequences must
 * stay identical, or every later field is read from the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis.IsisSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class CodecIsisSFXCC : ICodec {
    private lateinit var codec_damagingBall: ICodec
    private lateinit var codec_damagingRay: ICodec
    private lateinit var codec_damagingSound: ICodec
    private lateinit var codec_healingBall: ICodec
    private lateinit var codec_healingRay: ICodec
    private lateinit var codec_healingSound: ICodec
    private lateinit var codec_idleSound: ICodec
    private lateinit var codec_lightingSFXEntity: ICodec

    /**
     * Must run before decode or encode, since the lateinit fields are otherwise unset; three
     * fields share the SoundResource type, and two each share the TextureResource and
     * MultiframeTextureResource types.
     */
    override fun init(protocol: IProtocol) {
        codec_damagingBall = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_damagingRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_damagingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_healingBall = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_healingRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_healingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_idleSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = IsisSFXCC()
        // Each decoded value is cast to its concrete type, so a null or a different type from a
        // nested codec makes the cast throw rather than store a wrong value.
        res.damagingBall = codec_damagingBall.decode(protocolBuffer) as MultiframeTextureResource
        res.damagingRay = codec_damagingRay.decode(protocolBuffer) as TextureResource
        res.damagingSound = codec_damagingSound.decode(protocolBuffer) as SoundResource
        res.healingBall = codec_healingBall.decode(protocolBuffer) as MultiframeTextureResource
        res.healingRay = codec_healingRay.decode(protocolBuffer) as TextureResource
        res.healingSound = codec_healingSound.decode(protocolBuffer) as SoundResource
        res.idleSound = codec_idleSound.decode(protocolBuffer) as SoundResource
        res.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected because no presence flag is written; the cast below likewise
        // throws if obj is some other type.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val entity = obj as IsisSFXCC
        codec_damagingBall.encode(protocolBuffer, entity.damagingBall)
        codec_damagingRay.encode(protocolBuffer, entity.damagingRay)
        codec_damagingSound.encode(protocolBuffer, entity.damagingSound)
        codec_healingBall.encode(protocolBuffer, entity.healingBall)
        codec_healingRay.encode(protocolBuffer, entity.healingRay)
        codec_healingSound.encode(protocolBuffer, entity.healingSound)
        codec_idleSound.encode(protocolBuffer, entity.idleSound)
        codec_lightingSFXEntity.encode(protocolBuffer, entity.lightingSFXEntity)
    }
}

/*
 * Converts a FlameThrowingSFXCC to and from the protocol buffer as five nested values: a sparks
 * texture, a multiframe fire texture, a sound, a lighting entity and a multiframe muzzle plane
 * texture. Each field goes through a codec that init fetches from the protocol by type. decode and
 * encode call these codecs in the same fixed order. init must run before either method, because
 * the codec fields are lateinit.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird.FlameThrowingSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class CodecFlameThrowingSFXCC : ICodec {


  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val cc = FlameThrowingSFXCC()
    // Values are read in field order. fireTexture and muzzlePlaneTexture share one type, so
    // swapping them here or in encode would quietly exchange their values instead of failing.
    cc.buffedFireSparksTexture = codec_buffedFireSparksTexture.decode(protocolBuffer) as TextureResource
    cc.fireTexture = codec_fireTexture.decode(protocolBuffer) as MultiframeTextureResource
    cc.flameSound = codec_flameSound.decode(protocolBuffer) as SoundResource
    cc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
    cc.muzzlePlaneTexture = codec_muzzlePlaneTexture.decode(protocolBuffer) as MultiframeTextureResource
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null object throws before any nested codec writes, so the buffer is left unchanged.
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val cc = obj as FlameThrowingSFXCC
    codec_buffedFireSparksTexture.encode(protocolBuffer, cc.buffedFireSparksTexture)
    codec_fireTexture.encode(protocolBuffer, cc.fireTexture)
    codec_flameSound.encode(protocolBuffer, cc.flameSound)
    codec_lightingSFXEntity.encode(protocolBuffer, cc.lightingSFXEntity)
    codec_muzzlePlaneTexture.encode(protocolBuffer, cc.muzzlePlaneTexture)
  }

  /**
   * The codecs are kept one per field, even though fireTexture and muzzlePlaneTexture are fetched
   * with identical type info.
   */
  private lateinit var codec_buffedFireSparksTexture: ICodec
  private lateinit var codec_fireTexture: ICodec
  private lateinit var codec_flameSound: ICodec
  private lateinit var codec_lightingSFXEntity: ICodec
  private lateinit var codec_muzzlePlaneTexture: ICodec

  override fun init(protocol: IProtocol) {
    codec_buffedFireSparksTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_fireTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
    codec_flameSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
    codec_muzzlePlaneTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
  }
}

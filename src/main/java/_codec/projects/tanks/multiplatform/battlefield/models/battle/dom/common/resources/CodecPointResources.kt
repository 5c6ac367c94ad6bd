/*
 * Converts a PointResources object to and from a ProtocolBuffer as seven resource values: four
 * TextureResource values, two Tanks3DSResource values and one MultiframeTextureResource value.
 * init must be called before decode or encode, because it fills the lateinit codec fields that
 * both of them use. decode and encode walk the properties in the same fixed order with no markers
 * between values, so each value's position identifies its property. All seven codecs are requested
 * with the flag set to false.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources

@Suppress("UNCHECKED_CAST", "UseExpressionBody")
class CodecPointResources : ICodec {
  private lateinit var codec_bluePedestalTexture: ICodec

  private lateinit var codec_neutralPedestalTexture: ICodec

  private lateinit var codec_pedestal: ICodec

  private lateinit var codec_ray: ICodec

  private lateinit var codec_rayTip: ICodec

  private lateinit var codec_redPedestalTexture: ICodec

  private lateinit var codec_upperDevice: ICodec

  /**
   * Each codec is chosen by the declared type of its property. pedestal and upperDevice get the
   * Tanks3DSResource codec, and rayTip gets the MultiframeTextureResource codec.
   */
  override fun init(protocol: IProtocol) {
    codec_bluePedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_neutralPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_pedestal = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
    codec_ray = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_rayTip = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
    codec_redPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_upperDevice = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
  }

  /**
   * Every cast here is non-null, so a null or mistyped result from any codec aborts decoding with
   * an exception.
   */
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val obj = PointResources()
    obj.bluePedestalTexture = codec_bluePedestalTexture.decode(protocolBuffer) as TextureResource
    obj.neutralPedestalTexture = codec_neutralPedestalTexture.decode(protocolBuffer) as TextureResource
    obj.pedestal = codec_pedestal.decode(protocolBuffer) as Tanks3DSResource
    obj.ray = codec_ray.decode(protocolBuffer) as TextureResource
    obj.rayTip = codec_rayTip.decode(protocolBuffer) as MultiframeTextureResource
    obj.redPedestalTexture = codec_redPedestalTexture.decode(protocolBuffer) as TextureResource
    obj.upperDevice = codec_upperDevice.decode(protocolBuffer) as Tanks3DSResource
    return obj
  }

  /**
   * The order must match decode exactly. For example, writing ray before pedestal would make
   * decode hand the ray's encoded data to the Tanks3DSResource codec.
   */
  override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
    if (optionalObject != null) {
      val obj = optionalObject as PointResources
      codec_bluePedestalTexture.encode(protocolBuffer, obj.bluePedestalTexture)
      codec_neutralPedestalTexture.encode(protocolBuffer, obj.neutralPedestalTexture)
      codec_pedestal.encode(protocolBuffer, obj.pedestal)
      codec_ray.encode(protocolBuffer, obj.ray)
      codec_rayTip.encode(protocolBuffer, obj.rayTip)
      codec_redPedestalTexture.encode(protocolBuffer, obj.redPedestalTexture)
      codec_upperDevice.encode(protocolBuffer, obj.upperDevice)
    } else {
      // Nothing has been written when this is thrown, so a null object leaves the buffer
      // unchanged.
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
  }
}

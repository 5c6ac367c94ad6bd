/*
 * Serializes BonusCommonCC as five resources in a fixed order: box model, cord texture, inner
 * parachute model, parachute model and pickup sound. init asks the protocol for one codec per
 * field. decode and encode then walk those codecs in the same sequence, reading or writing each
 * value straight after the one before. init must run first, or the lateinit codec fields throw
 * when accessed.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus.common

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.bonus.bonus.common.BonusCommonCC

class CodecBonusCommonCC : ICodec {
  private lateinit var codec_boxResource: ICodec
  private lateinit var codec_cordResource: ICodec
  private lateinit var codec_parachuteInnerResource: ICodec
  private lateinit var codec_parachuteResource: ICodec
  private lateinit var codec_pickupSoundResource: ICodec

  override fun init(protocol: IProtocol) {
    codec_boxResource = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
    codec_cordResource = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    // Three fields share the Tanks3DSResource type, yet each still gets its own codec field, so
    // there is one codec per position.
    codec_parachuteInnerResource = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
    codec_parachuteResource = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
    codec_pickupSoundResource = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val bonusCommonCC = BonusCommonCC()
    bonusCommonCC.boxResource = codec_boxResource.decode(protocolBuffer) as Tanks3DSResource
    bonusCommonCC.cordResource = codec_cordResource.decode(protocolBuffer) as TextureResource
    // Swapping this line with the next would not trip the casts, since both read a
    // Tanks3DSResource, so the inner and outer parachute models would quietly trade places; encode
    // must keep the same order.
    bonusCommonCC.parachuteInnerResource = codec_parachuteInnerResource.decode(protocolBuffer) as Tanks3DSResource
    bonusCommonCC.parachuteResource = codec_parachuteResource.decode(protocolBuffer) as Tanks3DSResource
    bonusCommonCC.pickupSoundResource = codec_pickupSoundResource.decode(protocolBuffer) as SoundResource
    return bonusCommonCC
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
    // Null is rejected before any field is written, so this failure leaves the buffer untouched.
    if (optionalObject == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val bonusCommonCC = optionalObject as BonusCommonCC
    codec_boxResource.encode(protocolBuffer, bonusCommonCC.boxResource)
    codec_cordResource.encode(protocolBuffer, bonusCommonCC.cordResource)
    codec_parachuteInnerResource.encode(protocolBuffer, bonusCommonCC.parachuteInnerResource)
    codec_parachuteResource.encode(protocolBuffer, bonusCommonCC.parachuteResource)
    codec_pickupSoundResource.encode(protocolBuffer, bonusCommonCC.pickupSoundResource)
  }

}

/*
 * Serializes a shop abonement config that holds a single ShopCategoryEnum, delegating the enum to
 * a codec fetched from the protocol during init. Calls must follow init, since codec_shopCategory
 * is lateinit, and decode reads exactly the one value that encode writes.
 */
package _codec.projects.tanks.multiplatform.garage.models.shopabonement

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.garage.models.shopabonement.ShopAbonementCC

class CodecShopAbonementCC : ICodec {
  private lateinit var codec_shopCategory: ICodec

  override fun init(protocol: IProtocol) {
    codec_shopCategory = protocol.getCodec(EnumCodecInfo(ShopCategoryEnum::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = ShopAbonementCC()
    val o = codec_shopCategory.decode(protocolBuffer)
    cc.shopCategory = o as ShopCategoryEnum
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as ShopAbonementCC
    // The enum value is written with no extra framing of its own, so the buffer layout is entirely
    // that of the enum codec.
    codec_shopCategory.encode(protocolBuffer, cc.shopCategory)
  }
}

/*
 * Reads and writes ShopCardDiscountCC as a raw int discount percentage followed by an old price
 * that may be absent. init fetches the Double codec from the protocol and must run before either
 * method.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.discount

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.card.discount.ShopCardDiscountCC

public class CodecShopCardDiscountCC : ICodec {
  private lateinit var codec_oldPrice: ICodec

  public override fun init(protocol: IProtocol) {
    // Requested with the flag true, which matches the nullable Double cast in decode, so oldPrice
    // may be null.
    codec_oldPrice = protocol.getCodec(TypeCodecInfo(Double::class, true))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val result = ShopCardDiscountCC()
    result.discountInPercent = protocolBuffer.buffer.readInt()
    result.oldPrice = codec_oldPrice.decode(protocolBuffer) as Double?
    return result
  }

  public override fun encode(
    protocolBuffer: ProtocolBuffer,
    `object`: Any?
  ) {
    try {
      `object` ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
      val castedObject = `object` as ShopCardDiscountCC
      // Must stay ahead of oldPrice to mirror decode, which reads this int first.
      protocolBuffer.buffer.writeInt(castedObject.discountInPercent)
      codec_oldPrice.encode(protocolBuffer, castedObject.oldPrice)
    } catch (e: Throwable) {
      throw e
    }
  }
}

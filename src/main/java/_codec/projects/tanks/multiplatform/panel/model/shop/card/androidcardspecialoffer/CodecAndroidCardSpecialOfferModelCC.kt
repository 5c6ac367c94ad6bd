/*
 * Serializes AndroidCardSpecialOfferModelCC as three values in fixed order: the icon, the
 * presentAsSpecialOffer flag, then sortIndex as a raw int. init must run first because it fetches
 * the two field codecs from the protocol into lateinit fields, and decode or encode called before
 * that throws. The buffer carries no field tags, so decode and encode must keep the same order.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ScalableImageResource
import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferModelCC

public class CodecAndroidCardSpecialOfferModelCC : ICodec {
  private lateinit var codec_icon: ICodec

  private lateinit var codec_presentAsSpecialOffer: ICodec

  public override fun init(protocol: IProtocol) {
    codec_icon = protocol.getCodec(
        TypeCodecInfo(ScalableImageResource::class, true))
    codec_presentAsSpecialOffer = protocol.getCodec(
        TypeCodecInfo(Boolean::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val result = AndroidCardSpecialOfferModelCC()
    result.icon = codec_icon.decode(protocolBuffer) as ScalableImageResource?
    result.presentAsSpecialOffer = codec_presentAsSpecialOffer.decode(protocolBuffer) as Boolean
    result.sortIndex = protocolBuffer.buffer.readInt()
    return result
  }

  public override fun encode(
    protocolBuffer: ProtocolBuffer,
    `object`: Any?
  ) {
    try {
      `object` ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
      val castedObject = `object` as AndroidCardSpecialOfferModelCC
      codec_icon.encode(protocolBuffer, castedObject.icon)
      codec_presentAsSpecialOffer.encode(protocolBuffer, castedObject.presentAsSpecialOffer)
      protocolBuffer.buffer.writeInt(castedObject.sortIndex)
    } catch (e: Throwable) {
      throw e
    }
  }
}

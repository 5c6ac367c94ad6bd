/*
 * Wraps a single AndroidOfferKitFullData field. Decode builds an AndroidOfferKitFullCC and fills
 * it from the nested data codec, and encode passes that field straight through. init must run
 * first to fetch the nested codec, because the field is lateinit.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullCC
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData

public class CodecAndroidOfferKitFullCC : ICodec {
  private lateinit var codec_kitFullData: ICodec

  public override fun init(protocol: IProtocol) {
    codec_kitFullData = protocol.getCodec(TypeCodecInfo(AndroidOfferKitFullData::class, false))
  }

  public override fun decode(buffer: ProtocolBuffer): Any {
    val res = AndroidOfferKitFullCC()
    res.kitFullData = codec_kitFullData.decode(buffer) as AndroidOfferKitFullData
    return res
  }

  public override fun encode(buffer: ProtocolBuffer, value: Any?) {
    if (value == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    value as AndroidOfferKitFullCC
    // Nothing else is written, so this class's wire form is exactly the nested data's own
    // encoding.
    codec_kitFullData.encode(buffer, value.kitFullData)
  }
}

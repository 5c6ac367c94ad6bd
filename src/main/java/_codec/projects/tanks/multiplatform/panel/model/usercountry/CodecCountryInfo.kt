/*
 * Reads and writes a CountryInfo as two strings, countryCode followed by countryName. Each string
 * goes through a codec obtained in init, so init has to run before decode or encode. Decode and
 * encode keep the same field order.
 */
package _codec.projects.tanks.multiplatform.panel.model.usercountry

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.usercountry.CountryInfo

class CodecCountryInfo : ICodec {
  private lateinit var codec_countryCode: ICodec

  private lateinit var codec_countryName: ICodec

  override fun init(protocol: IProtocol) {
    // Both string codecs are requested with false, and decode casts each result to a non-null
    // String, so neither field is expected to be null.
    codec_countryCode = protocol.getCodec(TypeCodecInfo(String::class, false))
    codec_countryName = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val codecInstance = CountryInfo()
    codecInstance.countryCode = codec_countryCode.decode(protocolBuffer) as String
    codecInstance.countryName = codec_countryName.decode(protocolBuffer) as String
    return codecInstance
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    obj as CountryInfo
    codec_countryCode.encode(protocolBuffer, obj.countryCode)
    codec_countryName.encode(protocolBuffer, obj.countryName)
  }
}

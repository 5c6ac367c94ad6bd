/*
 * Serializes UserCountryCC as three consecutive values: a list of CountryInfo, a default country
 * code and a location-check flag. The list codec is built in init from a CountryInfo element
 * codec, so each list element is read and written by whatever codec the protocol supplies for
 * CountryInfo. init must be called before decode or encode.
 */
package _codec.projects.tanks.multiplatform.panel.model.usercountry

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.usercountry.CountryInfo
import projects.tanks.multiplatform.panel.model.usercountry.UserCountryCC

class CodecUserCountryCC : ICodec {
  private lateinit var codec_countries: ICodec

  private lateinit var codec_defaultCountryCode: ICodec

  private lateinit var codec_locationCheckEnabled: ICodec

  override fun init(protocol: IProtocol) {
    codec_countries = protocol.getCodec(ListCodecInfo(TypeCodecInfo(CountryInfo::class, false), false))
    // Only defaultCountryCode is requested with true and cast to String?, so it is the one field
    // in this model that may be null.
    codec_defaultCountryCode = protocol.getCodec(TypeCodecInfo(String::class, true))
    codec_locationCheckEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val codecInstance = UserCountryCC()
    codecInstance.countries = codec_countries.decode(protocolBuffer) as List<CountryInfo>
    codecInstance.defaultCountryCode = codec_defaultCountryCode.decode(protocolBuffer) as String? 
    codecInstance.locationCheckEnabled = codec_locationCheckEnabled.decode(protocolBuffer) as Boolean
    return codecInstance
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // Fields are written in the same order decode reads them. Changing the order on only one side
    // would misalign every later value in the stream.
    if (obj == null) {
        throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    obj as UserCountryCC
    codec_countries.encode(protocolBuffer, obj.countries)
    codec_defaultCountryCode.encode(protocolBuffer, obj.defaultCountryCode)
    codec_locationCheckEnabled.encode(protocolBuffer, obj.locationCheckEnabled)
  }
}

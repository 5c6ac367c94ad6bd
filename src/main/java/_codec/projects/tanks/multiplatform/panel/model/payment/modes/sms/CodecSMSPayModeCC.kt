/*
 * Serializes an SMSPayModeCC as its countries list. The whole list goes to a list codec built
 * around a Country element codec, so each element is handled by whatever codec the protocol has
 * for Country.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.sms

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.sms.SMSPayModeCC
import projects.tanks.multiplatform.panel.model.payment.modes.sms.types.Country

class CodecSMSPayModeCC : ICodec {
    private lateinit var codec_countries: ICodec

    override fun init(protocol: IProtocol) {
        codec_countries = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Country::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = SMSPayModeCC()
        // Type erasure makes the cast to List<Country> unchecked, so an element of the wrong type
        // would only fail later, when it is used as a Country.
        cc.countries = codec_countries.decode(protocolBuffer) as List<Country>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as SMSPayModeCC
        codec_countries.encode(protocolBuffer, cc.countries)
    }
}

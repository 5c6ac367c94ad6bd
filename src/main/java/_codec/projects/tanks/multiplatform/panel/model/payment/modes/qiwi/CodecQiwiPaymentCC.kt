/*
 * Converts a QiwiPaymentCC, whose only field is a list of country phone entries, to and from a
 * ProtocolBuffer. init fetches a list codec whose element info names CountryPhoneInfo, so each
 * entry is handled by whatever codec the protocol supplies for that type. init must run before
 * decode or encode.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.qiwi

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.qiwi.CountryPhoneInfo
import projects.tanks.multiplatform.panel.model.payment.modes.qiwi.QiwiPaymentCC

public class CodecQiwiPaymentCC : ICodec {
    private lateinit var codec_countryPhoneCodes: ICodec
    
    override fun init(protocol: IProtocol) {
        codec_countryPhoneCodes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(CountryPhoneInfo::class, false), false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val cc = QiwiPaymentCC()
        // Both flags in init are false, and the result is cast to a non-null List of
        // CountryPhoneInfo.
        cc.countryPhoneCodes = codec_countryPhoneCodes.decode(protocolBuffer) as List<CountryPhoneInfo>
        return cc
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as QiwiPaymentCC
        codec_countryPhoneCodes.encode(protocolBuffer, cc.countryPhoneCodes)
    }
}

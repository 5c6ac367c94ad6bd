/*
 * Converts a CountryPhoneInfo to and from a ProtocolBuffer as three fields in a fixed order: code
 * as a raw int, name through a String codec from init, then phoneLength as a raw int. encode
 * writes them in exactly the order decode reads them. init must run before either method so that
 * codec_name is set.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.qiwi

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.qiwi.CountryPhoneInfo

public class CodecCountryPhoneInfo : ICodec {
    private lateinit var codec_name: ICodec
    
    override fun init(protocol: IProtocol) {
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val info = CountryPhoneInfo()
        info.code = protocolBuffer.buffer.readInt()
        // The non-null cast matches the false flag used for this String codec in init.
        info.name = codec_name.decode(protocolBuffer) as String
        info.phoneLength = protocolBuffer.buffer.readInt()
        return info
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
        val info = obj as CountryPhoneInfo
        protocolBuffer.buffer.writeInt(info.code)
        codec_name.encode(protocolBuffer, info.name)
        protocolBuffer.buffer.writeInt(info.phoneLength)
    }
}

/*
 * Reads and writes an EmailRequiredCC as one Boolean flag. Both directions go through a sub-codec
 * that init looks up from the protocol, so init must be called first.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.emailrequired

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.emailrequired.EmailRequiredCC

class CodecEmailRequiredCC : ICodec {
    private lateinit var codec_emailRequired: ICodec

    override fun init(protocol: IProtocol) {
        codec_emailRequired = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val obj = EmailRequiredCC()
        // The value is cast to a non-null Boolean, so a null from the sub-codec throws here
        // instead of reaching the object.
        obj.emailRequired = codec_emailRequired.decode(protocolBuffer) as Boolean
        return obj
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
         if(obj == null) {
             throw Exception("Object is null. Use @ProtocolOptional annotation.")
         }
         val data = obj as EmailRequiredCC
         codec_emailRequired.encode(protocolBuffer, data.emailRequired)
    }
}

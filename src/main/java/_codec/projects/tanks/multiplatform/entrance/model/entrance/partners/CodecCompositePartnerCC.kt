/*
 * Converts a CompositePartnerCC to and from a protocol buffer by handing its one field,
 * forceSocialNetwork, to a String codec obtained from the protocol. init must be called before
 * decode or encode, since the lateinit codec field is unset until then.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.partners

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.entrance.partners.CompositePartnerCC

class CodecCompositePartnerCC: ICodec {
    private lateinit var codec_forceSocialNetwork: ICodec
    
    public override fun init(protocol: IProtocol) {
        // Requested with true, unlike the Boolean codecs, which matches the nullable String? cast
        // in decode.
        codec_forceSocialNetwork = protocol.getCodec(TypeCodecInfo(String::class, true))
    }
    
    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = CompositePartnerCC()
        res.forceSocialNetwork  = codec_forceSocialNetwork.decode(protocolBuffer) as String?
        return res
    }
    
    public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // Only the structure must be non-null; its forceSocialNetwork may be null and is passed on
        // as is.
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val structure = value as CompositePartnerCC
        codec_forceSocialNetwork.encode(protocolBuffer, structure.forceSocialNetwork)
    }
}

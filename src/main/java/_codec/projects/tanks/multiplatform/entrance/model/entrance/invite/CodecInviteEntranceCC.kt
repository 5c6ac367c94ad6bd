/*
 * Converts an InviteEntranceCC to and from a protocol buffer by handing its single enabled flag to
 * a Boolean codec. init must run before decode or encode, because both use the lateinit codec that
 * init fetches.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.invite

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.entrance.invite.InviteEntranceCC

class CodecInviteEntranceCC: ICodec {
    private lateinit var codec_enabled: ICodec
    
    public override fun init(protocol: IProtocol) {
        // The false argument matches the non-null Boolean cast in decode.
        codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }
    
    public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val res = InviteEntranceCC()
        res.enabled  = codec_enabled.decode(protocolBuffer) as Boolean
        return res
    }
    
    public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // Only a present structure can be written, so null is rejected before any bytes are
        // written.
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val structure = value as InviteEntranceCC
        codec_enabled.encode(protocolBuffer, structure.enabled)
    }
}

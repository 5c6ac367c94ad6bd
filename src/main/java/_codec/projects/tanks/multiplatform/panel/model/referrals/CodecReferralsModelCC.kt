/*
 * Converts ReferralsModelCC to and from a ProtocolBuffer using a single String sub-codec for
 * inviteLink, which init must fetch before decode or encode is called.
 */
package _codec.projects.tanks.multiplatform.panel.model.referrals

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.referrals.ReferralsModelCC

public class CodecReferralsModelCC : ICodec {
  private lateinit var codec_inviteLink: ICodec

  override fun init(protocol: IProtocol) {
    codec_inviteLink = protocol.getCodec(TypeCodecInfo(String::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? = ReferralsModelCC().apply {
    // The decoded value is cast to a non-null String, so a null coming back from the sub-codec
    // would throw here.
    inviteLink = codec_inviteLink.decode(protocolBuffer) as String
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val cc = obj as ReferralsModelCC
    codec_inviteLink.encode(protocolBuffer, cc.inviteLink)
  }
}

/*
 * Converts a ReferralNotifierData to and from a ProtocolBuffer. The referral flag is handled by a
 * Boolean codec obtained in init, and the user id follows as a raw long.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.referrals

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.tanksservices.model.notifier.referrals.ReferralNotifierData

class CodecReferralNotifierData : ICodec {
  /**
   * Unset until init runs, so using decode or encode earlier throws because this lateinit property
   * has no value.
   */
  private lateinit var codec_referral: ICodec
  
  
  override fun init(protocol: IProtocol) {
    codec_referral = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }
  
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val data = ReferralNotifierData()
    data.referral = codec_referral.decode(protocolBuffer) as Boolean
    data.userId = protocolBuffer.buffer.readLong()
    return data
  }
  
  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val data = obj as ReferralNotifierData
    codec_referral.encode(protocolBuffer, data.referral)
    protocolBuffer.buffer.writeLong(data.userId)
  }
}

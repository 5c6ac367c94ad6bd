/*
 * Converts ReferralIncomeData to and from a ProtocolBuffer. income is written as a raw int, and
 * user goes through a Long sub-codec that init must fetch beforehand.
 */
package _codec.projects.tanks.multiplatform.panel.model.referrals

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.referrals.ReferralIncomeData

public class CodecReferralIncomeData : ICodec {
  private lateinit var codec_user: ICodec

  override fun init(protocol: IProtocol) {
    codec_user = protocol.getCodec(TypeCodecInfo(Long::class, false))
  }

  /**
   * income is read before user to match encode; swapping the order would misread both values.
   */
  override fun decode(protocolBuffer: ProtocolBuffer): Any? = ReferralIncomeData().apply {
    income = protocolBuffer.buffer.readInt()
    user = codec_user.decode(protocolBuffer) as Long
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    // Any object that is not a ReferralIncomeData makes this cast throw a ClassCastException.
    val data = obj as ReferralIncomeData
    protocolBuffer.buffer.writeInt(data.income)
    codec_user.encode(protocolBuffer, data.user)
  }
}

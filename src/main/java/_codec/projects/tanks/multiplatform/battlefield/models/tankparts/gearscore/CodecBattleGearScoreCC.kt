/*
 * Converts a BattleGearScoreCC to and from the protocol buffer as one int, its score. decode
 * builds a new instance and encode writes that same field back, so the two stay in step.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.gearscore

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.gearscore.BattleGearScoreCC

class CodecBattleGearScoreCC : ICodec {


  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val cc = BattleGearScoreCC()
    cc.score = protocolBuffer.buffer.readInt()
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null object throws before anything is written, so the buffer is left unchanged.
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val cc = obj as BattleGearScoreCC
    protocolBuffer.buffer.writeInt(cc.score)
  }

  override fun init(protocol: IProtocol) {
  }
}

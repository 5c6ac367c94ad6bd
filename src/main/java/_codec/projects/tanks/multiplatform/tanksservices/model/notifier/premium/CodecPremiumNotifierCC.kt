/*
 * Converts a PremiumNotifierCC to and from a single int, its lifetime in seconds, read and written
 * straight on the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.premium

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.tanksservices.model.notifier.premium.PremiumNotifierCC

class CodecPremiumNotifierCC : ICodec {
  
  /**
   * Left empty because no nested codec is needed; the int is handled directly.
   */
  override fun init(protocol: IProtocol) {
  }
  
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = PremiumNotifierCC()
    cc.lifeTimeInSeconds = protocolBuffer.buffer.readInt()
    return cc
  }
  
  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = obj as PremiumNotifierCC
    protocolBuffer.buffer.writeInt(cc.lifeTimeInSeconds)
  }
  
}

/*
 * Serializes a ProAbonementNotifierCC as one int, the remaining abonement time in seconds. The int
 * is written and read directly on the buffer, without any nested codec.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.proabonementnotifier

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.tanksservices.model.proabonementnotifier.ProAbonementNotifierCC

public class CodecProAbonementNotifierCC(): ICodec {
  
  /**
   * Left empty because no sub-codec is needed; the single int field goes straight through the
   * buffer.
   */
  override fun init(protocol: IProtocol) {
    
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc= ProAbonementNotifierCC()
    cc.abonementRemainingTimeInSec = protocolBuffer.buffer.readInt()
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if(obj == null) throw Exception("Object is null. Use @" + "ProtocolOptional annotation.")
    val cc= obj as ProAbonementNotifierCC
    protocolBuffer.buffer.writeInt(cc.abonementRemainingTimeInSec)
  }
}

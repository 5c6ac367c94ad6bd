/*
 * Converts a RailgunCC to and from an int charging time followed by a float coefficient. Both are
 * read and written in that same order with no framing. init is empty because neither field needs a
 * sub-codec.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunCC

class CodecRailgunCC : ICodec { 
  override fun init(protocol: IProtocol) {
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val cc = RailgunCC()
    
      cc.chargingTimeMsec = protocolBuffer.buffer.readInt()
    
      cc.weakeningCoeff = protocolBuffer.buffer.readFloat()
    
    return cc
  }

  /**
   * Throws on a null object, on a non-RailgunCC object through the cast, or when either property
   * is null.
   */
  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    
    val cc = obj as RailgunCC
        
protocolBuffer.buffer.writeInt(cc.chargingTimeMsec!!)
      
protocolBuffer.buffer.writeFloat(cc.weakeningCoeff!!)
      
  }
}

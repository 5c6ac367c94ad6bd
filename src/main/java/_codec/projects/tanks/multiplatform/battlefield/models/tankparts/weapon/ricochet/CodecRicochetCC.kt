/*
 * Serializes a RicochetCC as six floats plus one int, maxRicochetCount, which sits in fourth
 * place. All seven are read and written directly on the buffer in matching order. Nothing marks
 * the field boundaries, so the read sequence in decode and the write sequence in encode are the
 * only definition of the format and must change together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetCC

class CodecRicochetCC : ICodec { 
  override fun init(protocol: IProtocol) {
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val cc = RicochetCC()
    
      cc.energyCapacity = protocolBuffer.buffer.readFloat()
    
      cc.energyPerShot = protocolBuffer.buffer.readFloat()
    
      cc.energyRechargeSpeed = protocolBuffer.buffer.readFloat()
    
      cc.maxRicochetCount = protocolBuffer.buffer.readInt()
    
      cc.shellRadius = protocolBuffer.buffer.readFloat()
    
      cc.shellSpeed = protocolBuffer.buffer.readFloat()
    
      cc.shotDistance = protocolBuffer.buffer.readFloat()
    
    return cc
  }

  /**
   * A null object is rejected at once. A null property fails at its own !!, after the fields
   * before it have already been written.
   */
  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    
    val cc = obj as RicochetCC
        
protocolBuffer.buffer.writeFloat(cc.energyCapacity!!)
      
protocolBuffer.buffer.writeFloat(cc.energyPerShot!!)
      
protocolBuffer.buffer.writeFloat(cc.energyRechargeSpeed!!)
      
protocolBuffer.buffer.writeInt(cc.maxRicochetCount!!)
      
protocolBuffer.buffer.writeFloat(cc.shellRadius!!)
      
protocolBuffer.buffer.writeFloat(cc.shellSpeed!!)
      
protocolBuffer.buffer.writeFloat(cc.shotDistance!!)
      
  }
}

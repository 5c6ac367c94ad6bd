/*
 * Turns an IsisCC into seven floats and one int in a fixed sequence, and back again, with no tags
 * or lengths between them. Because of that, decode and encode must handle the fields in exactly
 * the same order. init does nothing, since every field is a primitive read straight from the
 * buffer.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisCC

class CodecIsisCC : ICodec { 
  override fun init(protocol: IProtocol) {
  }

  /**
   * Reads the fields in wire order. The single int, checkPeriodMsec, sits third between chargeRate
   * and coneAngle, so reordering any read would shift every later value.
   */
  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val cc = IsisCC()
    
      cc.capacity = protocolBuffer.buffer.readFloat()
    
      cc.chargeRate = protocolBuffer.buffer.readFloat()
    
      cc.checkPeriodMsec = protocolBuffer.buffer.readInt()
    
      cc.coneAngle = protocolBuffer.buffer.readFloat()
    
      cc.dischargeDamageRate = protocolBuffer.buffer.readFloat()
    
      cc.dischargeHealingRate = protocolBuffer.buffer.readFloat()
    
      cc.dischargeIdleRate = protocolBuffer.buffer.readFloat()
    
      cc.radius = protocolBuffer.buffer.readFloat()
    
    return cc
  }

  /**
   * Each !! throws if that property is unset, and any fields before it have already been written
   * to the buffer by then.
   */
  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    
    val cc = obj as IsisCC
        
protocolBuffer.buffer.writeFloat(cc.capacity!!)
      
protocolBuffer.buffer.writeFloat(cc.chargeRate!!)
      
protocolBuffer.buffer.writeInt(cc.checkPeriodMsec!!)
      
protocolBuffer.buffer.writeFloat(cc.coneAngle!!)
      
protocolBuffer.buffer.writeFloat(cc.dischargeDamageRate!!)
      
protocolBuffer.buffer.writeFloat(cc.dischargeHealingRate!!)
      
protocolBuffer.buffer.writeFloat(cc.dischargeIdleRate!!)
      
protocolBuffer.buffer.writeFloat(cc.radius!!)
      
  }
}

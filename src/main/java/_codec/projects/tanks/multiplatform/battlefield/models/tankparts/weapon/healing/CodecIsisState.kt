/*
 * Carries an IsisState as a single int code. decode maps codes 0 to 3 onto the four states and
 * throws on any other code, while encode writes the state's ordinal.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisState

class CodecIsisState : ICodec { 
  override fun init(protocol: IProtocol) {
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val code = protocolBuffer.buffer.readInt()
    return when (code)
    {
      0 -> IsisState.OFF
      1 -> IsisState.IDLE
      2 -> IsisState.HEALING
      3 -> IsisState.DAMAGING
      else -> throw Exception("Enum item not found for code $code")
    }
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    
    // The ordinal matches decode's codes only while the enum declares OFF, IDLE, HEALING, DAMAGING
    // in that order.
    protocolBuffer.buffer.writeInt((obj as IsisState).ordinal)
  }
}

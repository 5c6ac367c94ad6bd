/*
 * Encodes a GameCurrencyEnum as one int on the protocol buffer and decodes it back: decode maps
 * codes through a fixed table, and encode writes the constant's ordinal.
 */
package _codec.projects.tanks.multiplatform.commons.models.cash

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

public class CodecGameCurrencyEnum(): ICodec {

 override fun decode(protocolBuffer: ProtocolBuffer): Any? {
   val code = protocolBuffer.buffer.readInt()
   // Any other code, such as 2 or a negative value, throws instead of returning null.
   return when (code) {
      0 -> GameCurrencyEnum.CRY
      1 -> GameCurrencyEnum.COIN
      else -> throw Exception("Enum item not found for code $code")
    }
  }

 override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
     if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val enum = obj as GameCurrencyEnum
    protocolBuffer.buffer.writeInt(enum.ordinal)
  }

  override fun init(protocol: IProtocol) {
  }
  
}

/*
 * Encodes a LayoutState as one int and decodes it through a fixed table of six codes, 0 through 5,
 * from MATCHMAKING to CLAN.
 */
package _codec.projects.tanks.multiplatform.commons.models.layout

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.commons.models.layout.LayoutState

public class CodecLayoutState(): ICodec {

 override fun decode(protocolBuffer: ProtocolBuffer): Any? {
   val code = protocolBuffer.buffer.readInt()
   // A code outside 0..5, for example 6, throws with that code in its message.
   return when (code) {
      0 -> LayoutState.MATCHMAKING
      1 -> LayoutState.BATTLE_SELECT
      2 -> LayoutState.GARAGE
      3 -> LayoutState.BATTLE
      4 -> LayoutState.RELOAD_SPACE
      5 -> LayoutState.CLAN
      else -> throw Exception("Enum item not found for code $code")
    }
  }

 override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
     if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val enum = obj as LayoutState
    // Encode writes the ordinal rather than using the decode table, so table codes and declaration
    // order must stay aligned to round-trip.
    protocolBuffer.buffer.writeInt(enum.ordinal)
  }

  override fun init(protocol: IProtocol) {
  }
  
}

/*
 * Maps MountItemProperty to and from an int code. decode accepts only the codes 0 to 4 and throws
 * for anything else. encode writes the enum's ordinal, so the two agree only while each constant's
 * ordinal equals its code in the when table. Reordering the enum or inserting a constant would
 * change what encode writes, but decode would not change with it.
 */
package _codec.projects.tanks.multiplatform.garage.models.garagepreview

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.garage.models.garagepreview.MountItemProperty

public class CodecMountItemProperty() : ICodec {
  public override fun init(protocol: IProtocol) {
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    val code = protocolBuffer.buffer.readInt()
      // For example, a read value of 3 yields ELEVATING_WEAPON, while 5 or -1 reach the else
      // branch and throw.
      return when(code) {
	    0 ->  MountItemProperty.TRACKED_CHASSIS
        1 ->  MountItemProperty.HOVER_CHASSIS
        2 ->  MountItemProperty.ROTATING_WEAPON
        3 ->  MountItemProperty.ELEVATING_WEAPON
        4 ->  MountItemProperty.FIXED_WEAPON
        else -> throw Exception("Enum item not found for code $code")
      }
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
    if (optionalMap == null)
     throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val castedObject = optionalMap as MountItemProperty
    // The wire code is the enum's ordinal
    val enumCode: Int = castedObject.ordinal
    protocolBuffer.buffer.writeInt(enumCode)
  }
}

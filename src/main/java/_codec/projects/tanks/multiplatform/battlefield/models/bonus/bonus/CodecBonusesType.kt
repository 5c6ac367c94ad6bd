/*
 * Maps BonusesType to a single int on the wire and back. It uses no sub-codecs, so init has
 * nothing to set up.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class CodecBonusesType : ICodec {
  override fun decode(protocolBuffer: ProtocolBuffer): Any? {
    var enumCode = protocolBuffer.buffer.readInt()
    var value: BonusesType? = null
    // Codes 0 to 6 map to fixed constants; for example, 6 gives GOLD. Any other code, such as 7 or
    // -1, throws.
    when (enumCode) {
      0 -> value = BonusesType.CRYSTAL
      1 -> value = BonusesType.NITRO
      2 -> value = BonusesType.ARMOR_UP
      3 -> value = BonusesType.FIRST_AID
      4 -> value = BonusesType.DAMAGE_UP
      5 -> value = BonusesType.RECHARGE
      6 -> value = BonusesType.GOLD
      else -> throw Exception("Enum item not found for code $enumCode")
    }
    return value
  }

  override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
    if (value == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val bonusesType = value as BonusesType
    // Writes the ordinal, so a value decodes back to itself only while the enum declares its
    // constants in the same order as the decode table.
    protocolBuffer.buffer.writeInt(bonusesType.ordinal)
  }

  override fun init(protocol: IProtocol) {
  }

}

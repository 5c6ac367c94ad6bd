/*
 * Turns ItemCategoryEnum values into Int codes and back for the protocol layer. Decoding reads one
 * Int and picks the constant from a table of seventeen codes, 0 to 16. Encoding writes the
 * ordinal, which matches that table only while the enum's declaration order is unchanged, so
 * reordering or inserting constants shifts every code after the change.
 */
package _codec.projects.tanks.multiplatform.commons.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

public class CodecItemCategoryEnum : ICodec {
     override fun init(protocol: IProtocol) {
    }
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
         // A code outside 0..16, such as 17 or -1, finds no branch and ends in the exception below
         // rather than a null result.
         val code = protocolBuffer.getBuffer().readInt()
        return when (code) {
            0 -> ItemCategoryEnum.WEAPON
            1 -> ItemCategoryEnum.ARMOR
            2 -> ItemCategoryEnum.PAINT
            3 -> ItemCategoryEnum.INVENTORY
            4 -> ItemCategoryEnum.PLUGIN
            5 -> ItemCategoryEnum.KIT
            6 -> ItemCategoryEnum.EMBLEM
            7 -> ItemCategoryEnum.CRYSTAL
            8 -> ItemCategoryEnum.PRESENT
            9 -> ItemCategoryEnum.GIVEN_PRESENT
            10 -> ItemCategoryEnum.RESISTANCE_MODULE
            11 -> ItemCategoryEnum.DEVICE
            12 -> ItemCategoryEnum.LICENSE
            13 -> ItemCategoryEnum.CONTAINER
            14 -> ItemCategoryEnum.DRONE
            15 -> ItemCategoryEnum.SKIN
            16 -> ItemCategoryEnum.MOBILE_LOOT_BOX
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val code: Int = (obj as ItemCategoryEnum).ordinal
        protocolBuffer.getBuffer().writeInt(code)
    }
}

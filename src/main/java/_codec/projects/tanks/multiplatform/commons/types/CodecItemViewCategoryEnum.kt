/*
 * Maps ItemViewCategoryEnum to and from an Int on the protocol buffer, using ten codes 0 to 9.
 * Decode selects the constant by table lookup, and encode writes its ordinal, so both sides agree
 * only while the enum is declared in this table's order.
 */
package _codec.projects.tanks.multiplatform.commons.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

public class CodecItemViewCategoryEnum : ICodec {
     override fun init(protocol: IProtocol) {
    }
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
         val code = protocolBuffer.getBuffer().readInt()
        // The codes are independent of ItemCategoryEnum's: 4 here decodes to KIT, while the item
        // category codec uses 5 for KIT.
        return when (code) {
            0 -> ItemViewCategoryEnum.WEAPON
            1 -> ItemViewCategoryEnum.ARMOR
            2 -> ItemViewCategoryEnum.PAINT
            3 -> ItemViewCategoryEnum.INVENTORY
            4 -> ItemViewCategoryEnum.KIT
            5 -> ItemViewCategoryEnum.SPECIAL
            6 -> ItemViewCategoryEnum.GIVEN_PRESENTS
            7 -> ItemViewCategoryEnum.RESISTANCE
            8 -> ItemViewCategoryEnum.DRONE
            9 -> ItemViewCategoryEnum.INVISIBLE
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val code: Int = (obj as ItemViewCategoryEnum).ordinal
        protocolBuffer.getBuffer().writeInt(code)
    }
}

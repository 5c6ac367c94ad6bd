/*
 * Converts ShopCategoryEnum values to Int codes and back for protocol messages. Decode reads one
 * Int and chooses among fourteen codes, 0 to 13. Encode writes the constant's ordinal, so the
 * mapping is symmetric only while the enum keeps the table's declaration order.
 */
package _codec.projects.tanks.multiplatform.commons.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

public class CodecShopCategoryEnum : ICodec {
     override fun init(protocol: IProtocol) {
    }
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
         val code = protocolBuffer.getBuffer().readInt()
        return when (code) {
            0 -> ShopCategoryEnum.CRYSTALS
            1 -> ShopCategoryEnum.COINS
            2 -> ShopCategoryEnum.PREMIUM
            3 -> ShopCategoryEnum.GOLD_BOXES
            4 -> ShopCategoryEnum.PAINTS
            5 -> ShopCategoryEnum.KITS
            6 -> ShopCategoryEnum.OTHERS
            7 -> ShopCategoryEnum.LOOT_BOXES
            8 -> ShopCategoryEnum.TANKCOIN_BOXES
            9 -> ShopCategoryEnum.CARDS
            10 -> ShopCategoryEnum.STARS
            11 -> ShopCategoryEnum.NO_CATEGORY
            // NO_CATEGORY sits at 11 rather than 0, so a read 0 means CRYSTALS and a code of 14 or
            // more throws.
            12 -> ShopCategoryEnum.TEMPORARY
            13 -> ShopCategoryEnum.EVENT_BOXES
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val code: Int = (obj as ShopCategoryEnum).ordinal
        protocolBuffer.getBuffer().writeInt(code)
    }
}

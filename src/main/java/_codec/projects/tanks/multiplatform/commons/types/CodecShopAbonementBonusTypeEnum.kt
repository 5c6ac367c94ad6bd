/*
 * Encodes ShopAbonementBonusTypeEnum as an Int code and decodes it back: 0 is BONUS and 1 is
 * DISCOUNT, and any other value read, such as 2, throws. Encode writes the ordinal, which matches
 * these codes while BONUS is declared first.
 */
package _codec.projects.tanks.multiplatform.commons.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum

public class CodecShopAbonementBonusTypeEnum : ICodec {
     override fun init(protocol: IProtocol) {
    }
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
         val code = protocolBuffer.getBuffer().readInt()
        return when (code) {
            0 -> ShopAbonementBonusTypeEnum.BONUS
            1 -> ShopAbonementBonusTypeEnum.DISCOUNT
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val code: Int = (obj as ShopAbonementBonusTypeEnum).ordinal
        protocolBuffer.getBuffer().writeInt(code)
    }
}

/*
 * Reads and writes MoneyBoxTypeEnum as one int. decode maps 0 to CURRENT and 1 to PREVIOUS and
 * throws for any other code, while encode writes the ordinal.
 */
package _codec.projects.tanks.multiplatform.panel.model.moneybox.shopitem

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum

class CodecMoneyBoxTypeEnum : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return when(val code = protocolBuffer.buffer.readInt()) {
            0 -> MoneyBoxTypeEnum.CURRENT
            1 -> MoneyBoxTypeEnum.PREVIOUS
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val enum = obj as MoneyBoxTypeEnum
        // For example, PREVIOUS comes back as PREVIOUS only if it is declared second in the enum;
        // otherwise decode returns a different item.
        protocolBuffer.buffer.writeInt(enum.ordinal)
    }

    override fun init(protocol: IProtocol) {
    }
}

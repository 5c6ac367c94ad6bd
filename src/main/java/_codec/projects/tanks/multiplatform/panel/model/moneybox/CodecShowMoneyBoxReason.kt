/*
 * Maps ShowMoneyBoxReason to a single int and back. decode accepts only codes 0 to 2 and throws on
 * any other value, while encode writes the enum's ordinal.
 */
package _codec.projects.tanks.multiplatform.panel.model.moneybox

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import projects.tanks.multiplatform.panel.model.moneybox.ShowMoneyBoxReason

class CodecShowMoneyBoxReason : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        return when(val code = protocolBuffer.buffer.readInt()) {
            0 -> ShowMoneyBoxReason.PREVIOUS_BY_FIRST_HOME_ENTER
            1 -> ShowMoneyBoxReason.CURRENT_BY_USER_ACTION
            2 -> ShowMoneyBoxReason.CURRENT_BY_FULLNESS_MORE_80
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val enum = obj as ShowMoneyBoxReason
        // Because the ordinal is written, a round trip works only while the enum declares its
        // items in the same order as the codes in decode.
        protocolBuffer.buffer.writeInt(enum.ordinal)
    }

    override fun init(protocol: IProtocol) {
    }
}

/*
 * Maps QuestTypeEnum to a single Int in the buffer and back, and needs no sub-codecs, so init does
 * nothing.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.quest.QuestTypeEnum

class CodecQuestTypeEnum : ICodec {
    override fun init(protocol: IProtocol) {

    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val value = protocolBuffer.buffer.readInt()
        // Codes 0 to 3 map to fixed constants, and any other value, such as 4 or -1, throws
        // instead of yielding a default.
        return when (value) {
            0 -> QuestTypeEnum.MAIN
            1 -> QuestTypeEnum.DAILY
            2 -> QuestTypeEnum.WEEKLY
            3 -> QuestTypeEnum.CHALLENGE
            else -> throw Exception("Enum item not found for code $value")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, nullableEnum: Any?) {
        if (nullableEnum == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val value = nullableEnum as QuestTypeEnum
        // Writes the ordinal, so it matches decode's table only while MAIN, DAILY, WEEKLY and
        // CHALLENGE stay declared in that order.
        protocolBuffer.buffer.writeInt(value.ordinal)
    }

}

/*
 * Maps QuestLevel to a single Int in the buffer and back, and needs no sub-codecs, so init is
 * empty.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.common.specification

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel

class CodecQuestLevel : ICodec {
    override fun init(protocol: IProtocol) {

    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val value = protocolBuffer.buffer.readInt()
        // Only 0, 1 and 2 are accepted, giving EASY, NORMAL and HARD, so a code of 3 throws.
        return when (value) {
            0 -> QuestLevel.EASY
            1 -> QuestLevel.NORMAL
            2 -> QuestLevel.HARD
            else -> throw Exception("Enum item not found for code $value")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, nullableEnum: Any?) {
        if (nullableEnum == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val value = nullableEnum as QuestLevel
        // The ordinal written here survives a round trip through decode only if the enum declares
        // EASY, NORMAL and HARD in that order.
        protocolBuffer.buffer.writeInt(value.ordinal)
    }

}

/*
 * Converts DailyQuestShowingCC to and from the buffer as a boolean, read through a codec fetched
 * in init, followed by a raw Int for timeToNextQuest. encode and decode must keep this order,
 * because the Int is found only by reading past the boolean.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.daily

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestShowingCC

class CodecDailyQuestShowingCC : ICodec {
    private lateinit var codec_hasNewQuests: ICodec

    override fun init(protocol: IProtocol) {
        codec_hasNewQuests = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val optional = DailyQuestShowingCC()
        optional.hasNewQuests = codec_hasNewQuests.decode(protocolBuffer) as Boolean
        // Read directly as an Int with no sub-codec, and stored as it is, with no unit conversion
        // here.
        optional.timeToNextQuest = protocolBuffer.buffer.readInt()
        return optional
    }

    override fun encode(protocolBuffer: ProtocolBuffer, nullableOptional: Any?) {
        if (nullableOptional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val optional = nullableOptional as DailyQuestShowingCC
        codec_hasNewQuests.encode(protocolBuffer, optional.hasNewQuests)
        protocolBuffer.buffer.writeInt(optional.timeToNextQuest)
    }

}

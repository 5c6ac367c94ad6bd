/*
 * Converts a QuestNotifierCC, which holds six boolean flags about daily, weekly, main and
 * unfinished quests, to and from a ProtocolBuffer. init must run first, because it fetches one
 * codec per flag from the protocol. decode and encode then pass the flags through those codecs in
 * the same fixed order, which is alphabetical by field name. Keeping that order identical on both
 * sides is what makes the byte layout match.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.notifier

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.quest.notifier.QuestNotifierCC

class CodecQuestNotifierCC : ICodec {
    /**
     * Each codec field is lateinit and is set only in init, so calling decode or encode before
     * init throws UninitializedPropertyAccessException.
     */
    private lateinit var codec_hasCompletedDailyQuests: ICodec

    private lateinit var codec_hasCompletedWeeklyQuests: ICodec

    private lateinit var codec_hasMainQuestChanges: ICodec

    private lateinit var codec_hasNewDailyQuests: ICodec

    private lateinit var codec_hasNewWeeklyQuests: ICodec

    private lateinit var codec_hasNotCompletedQuests: ICodec

    override fun init(protocol: IProtocol) {
        // All six flags are requested with identical type info, so they share one encoding. The
        // order of these lookups does not affect the wire layout; only the call order in decode
        // and encode does.
        codec_hasCompletedDailyQuests = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_hasCompletedWeeklyQuests = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_hasMainQuestChanges = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_hasNewDailyQuests = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_hasNewWeeklyQuests = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_hasNotCompletedQuests = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        // Reads must follow the write order in encode exactly. Every field has the same boolean
        // encoding and nothing in the stream marks which flag is which, so swapping two lines
        // would silently assign, for example, the weekly-completed flag to the daily one. The cast
        // fails with an exception if the codec returns null or a non-Boolean.
        val _hasCompletedDailyQuests = codec_hasCompletedDailyQuests.decode(protocolBuffer) as Boolean
        val _hasCompletedWeeklyQuests = codec_hasCompletedWeeklyQuests.decode(protocolBuffer) as Boolean
        val _hasMainQuestChanges = codec_hasMainQuestChanges.decode(protocolBuffer) as Boolean
        val _hasNewDailyQuests = codec_hasNewDailyQuests.decode(protocolBuffer) as Boolean
        val _hasNewWeeklyQuests = codec_hasNewWeeklyQuests.decode(protocolBuffer) as Boolean
        val _hasNotCompletedQuests = codec_hasNotCompletedQuests.decode(protocolBuffer) as Boolean
        // All six values are decoded before the object is built, so a failed read leaves no
        // half-filled QuestNotifierCC behind.
        val result = QuestNotifierCC()
        result.hasCompletedDailyQuests = _hasCompletedDailyQuests
        result.hasCompletedWeeklyQuests = _hasCompletedWeeklyQuests
        result.hasMainQuestChanges = _hasMainQuestChanges
        result.hasNewDailyQuests = _hasNewDailyQuests
        result.hasNewWeeklyQuests = _hasNewWeeklyQuests
        result.hasNotCompletedQuests = _hasNotCompletedQuests
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is refused with an exception rather than encoded, since this codec writes
        // no null marker. An object of any other type fails at the cast below.
        val optionalMap_IsNull = obj==null
        if (optionalMap_IsNull)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as QuestNotifierCC
        codec_hasCompletedDailyQuests.encode(protocolBuffer, data.hasCompletedDailyQuests)
        codec_hasCompletedWeeklyQuests.encode(protocolBuffer, data.hasCompletedWeeklyQuests)
        codec_hasMainQuestChanges.encode(protocolBuffer, data.hasMainQuestChanges)
        codec_hasNewDailyQuests.encode(protocolBuffer, data.hasNewDailyQuests)
        codec_hasNewWeeklyQuests.encode(protocolBuffer, data.hasNewWeeklyQuests)
        codec_hasNotCompletedQuests.encode(protocolBuffer, data.hasNotCompletedQuests)
    }


}

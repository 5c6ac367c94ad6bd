/*
 * Reads and writes DailyQuestInfo as a fixed sequence of nine fields with no tags or lengths of
 * its own, so only the stream position tells each field apart. init resolves sub-codecs for the
 * boolean, the string, the image resource, the level enum and the prize list. decode and encode
 * then walk the fields in the same alphabetical order, passing object-typed fields to those codecs
 * and writing the numeric ones straight to the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.daily

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo
import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo

class CodecDailyQuestInfo : ICodec {
    private lateinit var codec_canSkipForFree: ICodec
    private lateinit var codec_description: ICodec
    private lateinit var codec_image: ICodec
    private lateinit var codec_level: ICodec
    private lateinit var codec_prizes: ICodec

    override fun init(protocol: IProtocol) {
        codec_canSkipForFree = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_level = protocol.getCodec(EnumCodecInfo(QuestLevel::class, false))
        // Wraps the QuestPrizeInfo type codec in a list codec, so each element is handled by
        // whatever codec the protocol returns for that type.
        codec_prizes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(QuestPrizeInfo::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val optional = DailyQuestInfo()
        optional.canSkipForFree = codec_canSkipForFree.decode(protocolBuffer) as Boolean
        optional.description = codec_description.decode(protocolBuffer) as String
        // Numeric fields skip the sub-codecs: finishCriteria, progress and skipCost are read as
        // Int and questId as Long. Swapping any two of these reads misaligns every field after
        // them.
        optional.finishCriteria = protocolBuffer.buffer.readInt()
        optional.image = codec_image.decode(protocolBuffer) as ImageResource
        optional.level = codec_level.decode(protocolBuffer) as QuestLevel
        optional.prizes = codec_prizes.decode(protocolBuffer) as List<QuestPrizeInfo>
        optional.progress = protocolBuffer.buffer.readInt()
        optional.questId = protocolBuffer.buffer.readLong()
        optional.skipCost = protocolBuffer.buffer.readInt()
        return optional
    }

    override fun encode(protocolBuffer: ProtocolBuffer, nullableOptional: Any?) {
        if (nullableOptional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // A value of any other type fails this cast with ClassCastException before anything is
        // written.
        val optional = nullableOptional as DailyQuestInfo
        codec_canSkipForFree.encode(protocolBuffer, optional.canSkipForFree)
        codec_description.encode(protocolBuffer, optional.description)
        protocolBuffer.buffer.writeInt(optional.finishCriteria)
        codec_image.encode(protocolBuffer, optional.image)
        codec_level.encode(protocolBuffer, optional.level)
        codec_prizes.encode(protocolBuffer, optional.prizes)
        protocolBuffer.buffer.writeInt(optional.progress)
        // questId is the only Long field, and its readLong in decode must stay in this same
        // position between progress and skipCost.
        protocolBuffer.buffer.writeLong(optional.questId)
        protocolBuffer.buffer.writeInt(optional.skipCost)
    }

}

/*
 * Converts a QuestInfoWithLevel to and from a ProtocolBuffer. The layout is that of the common
 * quest info codec plus a QuestLevel enum value placed between image and prizes. init must run
 * before decode or encode to fetch the string, image, enum and prize-list codecs, while the three
 * plain numbers go directly to the buffer. Both directions visit the fields in alphabetical order
 * by name, so any change must be made in both.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.showing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel
import projects.tanks.multiplatform.panel.model.quest.showing.QuestInfoWithLevel
import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo

class CodecQuestInfoWithLevel : ICodec {
    private lateinit var codec_description: ICodec

    private lateinit var codec_image: ICodec

    private lateinit var codec_level: ICodec

    private lateinit var codec_prizes: ICodec

    override fun init(protocol: IProtocol) {
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        // level is requested through enum type info, so the enum codec, not this class, decides
        // how a QuestLevel is represented.
        codec_level = protocol.getCodec(EnumCodecInfo(QuestLevel::class, false))
        codec_prizes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(QuestPrizeInfo::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val _description = codec_description.decode(protocolBuffer) as String
        val _finishCriteria = protocolBuffer.buffer.readInt()
        val _image = codec_image.decode(protocolBuffer) as ImageResource
        // One read proceeds as description string, finishCriteria int, image, then level, prizes,
        // progress int and questId long. Because level follows image, a stream written by the
        // common quest info codec would be misread from that point onward.
        val _level = codec_level.decode(protocolBuffer) as QuestLevel
        val _prizes = codec_prizes.decode(protocolBuffer) as List<QuestPrizeInfo>
        val _progress = protocolBuffer.buffer.readInt()
        val _questId = protocolBuffer.buffer.readLong()
        val result = QuestInfoWithLevel()
        result.description = _description
        result.finishCriteria = _finishCriteria
        result.image = _image
        result.level = _level
        result.prizes = _prizes
        result.progress = _progress
        result.questId = _questId
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected with an exception, and an object that is not a QuestInfoWithLevel fails
        // at the cast below.
        val optionalMap_IsNull = obj==null
        if (optionalMap_IsNull)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as QuestInfoWithLevel
        codec_description.encode(protocolBuffer, data.description)
        protocolBuffer.buffer.writeInt(data.finishCriteria)
        codec_image.encode(protocolBuffer, data.image)
        codec_level.encode(protocolBuffer, data.level)
        codec_prizes.encode(protocolBuffer, data.prizes)
        protocolBuffer.buffer.writeInt(data.progress)
        protocolBuffer.buffer.writeLong(data.questId)
    }


}

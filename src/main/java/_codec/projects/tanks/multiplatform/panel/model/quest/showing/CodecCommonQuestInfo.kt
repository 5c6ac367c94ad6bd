/*
 * Converts a CommonQuestInfo to and from a ProtocolBuffer. The description, image and prize list
 * go through codecs that init fetches from the protocol. finishCriteria, progress and questId are
 * written straight to the underlying buffer as int, int and long. decode and encode walk the
 * fields in the same alphabetical order, so any change to one must be made in the other.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.showing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.panel.model.quest.showing.CommonQuestInfo
import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo

class CodecCommonQuestInfo : ICodec {
    private lateinit var codec_description: ICodec

    private lateinit var codec_image: ICodec

    private lateinit var codec_prizes: ICodec

    override fun init(protocol: IProtocol) {
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        // prizes is the only nested structure here. Each element is coded by whatever codec the
        // protocol supplies for QuestPrizeInfo.
        codec_prizes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(QuestPrizeInfo::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        val _description = codec_description.decode(protocolBuffer) as String
        // finishCriteria sits between description and image in the stream, so it is read here and
        // not together with the other raw numbers. Moving this read would shift every later one.
        val _finishCriteria = protocolBuffer.buffer.readInt()
        val _image = codec_image.decode(protocolBuffer) as ImageResource
        // This unchecked cast only checks that a List came back. The element types are not
        // verified until the elements are used.
        val _prizes = codec_prizes.decode(protocolBuffer) as List<QuestPrizeInfo>
        val _progress = protocolBuffer.buffer.readInt()
        val _questId = protocolBuffer.buffer.readLong()
        val result = CommonQuestInfo()
        result.description = _description
        result.finishCriteria = _finishCriteria
        result.image = _image
        result.prizes = _prizes
        result.progress = _progress
        result.questId = _questId
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val optionalMap_IsNull = obj==null
        if (optionalMap_IsNull)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as CommonQuestInfo
        codec_description.encode(protocolBuffer, data.description)
        protocolBuffer.buffer.writeInt(data.finishCriteria)
        codec_image.encode(protocolBuffer, data.image)
        codec_prizes.encode(protocolBuffer, data.prizes)
        protocolBuffer.buffer.writeInt(data.progress)
        protocolBuffer.buffer.writeLong(data.questId)
    }


}

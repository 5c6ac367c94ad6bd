/*
 * Converts a QuestPrizeInfo, made of a count, a name and a prizeObject long, to and from a
 * ProtocolBuffer. The quest info codecs request their prize lists with this type as the element
 * type. Only the name needs a codec from init, and both directions use the order count, name,
 * prizeObject.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.showing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo

class CodecQuestPrizeInfo : ICodec {
    private lateinit var codec_name: ICodec

    override fun init(protocol: IProtocol) {
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        // count comes before name in the stream even though only name uses a codec. A prize with
        // count 3 therefore starts with the raw int 3, followed by the encoded name.
        val _count = protocolBuffer.buffer.readInt()
        val _name = codec_name.decode(protocolBuffer) as String
        val _prizeObject = protocolBuffer.buffer.readLong()
        val result = QuestPrizeInfo()
        result.count = _count
        result.name = _name
        result.prizeObject = _prizeObject
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val optionalMap_IsNull = obj==null
        if (optionalMap_IsNull)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as QuestPrizeInfo
        protocolBuffer.buffer.writeInt(data.count)
        codec_name.encode(protocolBuffer, data.name)
        protocolBuffer.buffer.writeLong(data.prizeObject)
    }


}

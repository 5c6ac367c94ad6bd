/*
 * Serializes NewsItemData as six fields in a fixed order: dateInSeconds as a raw int, description
 * as a String, endDate as a raw int, header as a String, id as a raw long, and imageUrl as a
 * String. The three strings go through codecs that init fetches from the protocol, so init must
 * run first. The numeric fields are written straight to the underlying buffer without a codec.
 */
package _codec.projects.tanks.multiplatform.chat.models.news.showing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData

class CodecNewsItemData : ICodec {

    private lateinit var codec_description: ICodec

    private lateinit var codec_header: ICodec

    private lateinit var codec_imageUrl: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_description = protocol.getCodec(TypeCodecInfo(kotlin.String::class, false))
        this.codec_header = protocol.getCodec(TypeCodecInfo(kotlin.String::class, false))
        this.codec_imageUrl = protocol.getCodec(TypeCodecInfo(kotlin.String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val `object` = NewsItemData()
        // Raw reads and codec reads alternate here, so this sequence must match encode step for
        // step. For example, reading id before header would consume the bytes written for header
        // as a long.
        `object`.dateInSeconds = protocolBuffer.buffer.readInt()
        `object`.description = this.codec_description.decode(protocolBuffer) as kotlin.String
        `object`.endDate = protocolBuffer.buffer.readInt()
        `object`.header = this.codec_header.decode(protocolBuffer) as kotlin.String
        `object`.id = protocolBuffer.buffer.readLong()
        `object`.imageUrl = this.codec_imageUrl.decode(protocolBuffer) as kotlin.String
        return `object`
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        protocolBuffer.buffer.writeInt((`object` as NewsItemData).dateInSeconds)
        this.codec_description.encode(protocolBuffer, `object`.description)
        protocolBuffer.buffer.writeInt(`object`.endDate)
        this.codec_header.encode(protocolBuffer, `object`.header)
        protocolBuffer.buffer.writeLong(`object`.id)
        this.codec_imageUrl.encode(protocolBuffer, `object`.imageUrl)
    }
}

/*
 * Serializes NewsShowingCC as a single list of NewsItemData, using a list codec that init obtains
 * from the protocol. That list codec handles each element through whatever codec the protocol
 * holds for NewsItemData. init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.chat.models.news.showing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData
import projects.tanks.multiplatform.chat.models.news.showing.NewsShowingCC

class CodecNewsShowingCC : ICodec {

    private lateinit var codec_newsItems: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_newsItems = protocol.getCodec(ListCodecInfo(TypeCodecInfo(NewsItemData::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val `object` = NewsShowingCC()
        // The cast does not check element types at runtime, so a list holding other types would
        // only fail when its items are used.
        `object`.newsItems = this.codec_newsItems.decode(protocolBuffer) as List<NewsItemData>
        return `object`
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        this.codec_newsItems.encode(protocolBuffer, (`object` as NewsShowingCC).newsItems)
    }
}
